package com.beldeto.killerjack.Game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.beldeto.killerjack.Game.Items.GunItem;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Does the phone's part for the real Game activity under Robolectric: the GL thread's surface and
 * frame callbacks at 60 frames a second, and the touch screen's MotionEvents. Positions are in the
 * game's virtual 420x235 units. Shared by the tests and the Play start.
 */
public class GameHost {
	ActivityController<Game> controller;
	public Game game;
	private long frames;
	private final LinkedHashMap<Integer, float[]> pointers = new LinkedHashMap<Integer, float[]>();

	public GameHost() {
		start();
	}

	/**
	 * Starts the app as a new process would: Global's static state as at launch, then the activity
	 * built through create, start and resume, and given its surface.
	 */
	public void start() {
		Global.gameState = Global.GameState.TITLE_SCREEN;
		Global.playerExitingLevel = false;
		Global.soundOn = true;
		Global.showAd = false;
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		surface();
	}

	private void surface() {
		game.onSurfaceCreated(null, null);
		game.onSurfaceChanged(null, view().getWidth(), view().getHeight());
	}

	View view() {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** One frame: the clock counts whole milliseconds, so frames take 16 or 17 ms, 1/60 s on average. */
	public void frame() {
		frames++;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frames * 1000 / 60 - (frames - 1) * 1000 / 60));
		game.onDrawFrame(null);
	}

	public void run(float seconds) {
		for (int i = 0; i < Math.round(seconds * 60); i++) frame();
	}

	/** Runs frames until the condition holds, for at most the given seconds; false if it never did. */
	public boolean runUntil(float seconds, java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < Math.round(seconds * 60); i++) {
			if (condition.getAsBoolean()) return true;
			frame();
		}
		return condition.getAsBoolean();
	}

	/** Sends one MotionEvent for pointer id: DOWN, MOVE or UP (the masked ACTION_ constants). */
	public void touch(int action, int id, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) pointers.put(id, new float[2]);
		float[] pointer = pointers.get(id);
		pointer[0] = x * view().getWidth() / Global.screenWidth;
		pointer[1] = y * view().getHeight() / Global.screenHeight;
		int index = new ArrayList<Integer>(pointers.keySet()).indexOf(id);
		if (action != MotionEvent.ACTION_MOVE && pointers.size() > 1) {
			action = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
					| index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.size()];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.size()];
		int i = 0;
		for (Map.Entry<Integer, float[]> entry : pointers.entrySet()) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = entry.getKey();
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = entry.getValue()[0];
			coords[i].y = entry.getValue()[1];
			i++;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, pointers.size(), properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			pointers.remove(id);
		}
	}

	/** A finger down, one frame, then up and one more frame. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, 0, x, y);
		frame();
	}

	public void pause() {
		controller.pause();
	}

	/** Resumes the activity, which gets a new surface and context as on a phone. */
	public void resume() {
		controller.resume();
		surface();
	}

	/** Ends this activity and starts a new one, which loads save.data. */
	public void restart() {
		controller.pause().stop().destroy();
		pointers.clear();
		start();
	}

	public String state() {
		EntityManager entities = game.entityManager;
		GunItem gun = (GunItem) entities.playerEntity.inventory.equippedWeaponItem.item;
		ChestController chests = (ChestController) game.controllers.get(4);
		return "state=" + Global.gameState + " menu=" + game.levelMenuManager.state
				+ " level=" + game.levelMenuManager.currentLevelId
				+ " player=(" + Math.round(entities.playerEntity.position.x) + "," + Math.round(entities.playerEntity.position.y) + ")"
				+ " health=" + entities.playerEntity.stats.currentHealth
				+ " shield=" + entities.playerEntity.stats.currentShieldValue
				+ " money=" + entities.playerEntity.inventory.money
				+ " xp=" + entities.playerEntity.stats.xp + " playerLevel=" + entities.playerEntity.stats.level
				+ " enemies=" + entities.enemies.size() + " hidden=" + entities.hiddenEnemies.size()
				+ " bullets=" + entities.bullets.size() + " gun=" + gun.name
				+ " chestMenu=" + (chests.chestMenuOpened ? chests.openedChest.items.size() + " items" : "closed")
				+ " sound=" + Global.soundOn + " unlocked=" + Arrays.toString(game.levelMenuManager.levelUnlocked);
	}

	public String save() {
		java.io.File file = new java.io.File(game.getFilesDir(), "save.data");
		try {
			return file.exists() ? new String(java.nio.file.Files.readAllBytes(file.toPath())) : "(none)";
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
