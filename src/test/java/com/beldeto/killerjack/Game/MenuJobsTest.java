/*
 * Drives the real game from launch through the splash, main menu and level menu by tapping
 * virtual-unit points and running frames until a state is reached. The static helpers chain, each
 * starting where the previous one stops, and PlayingJobsTest reuses them to reach level 1. Each
 * runUntil assertion passes host.state() as its message, so a timeout prints what the game held.
 */
package com.beldeto.killerjack.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Global.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The start, the main menu and the level menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/** What the game's SoundPool was asked to play, in order. */
	static List<ShadowSoundPool.Playback> played() {
		// Both fields are private, so reflection reaches the sound factory's SoundPool and then
		// its Robolectric shadow's record of playbacks; each call reads the record anew.
		SoundPool pool = ReflectionHelpers.getField(AssetManager.soundFactory, "soundPool");
		return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
	}

	static void toMainMenu(GameHost host) {
		// Allows up to 10 s from launch, then runs one more frame before any tap.
		assertTrue(host.state(), host.runUntil(10, () -> Global.gameState == GameState.MAIN_MENU_SCREEN));
		host.frame();
	}

	static void toLevelMenu(GameHost host) {
		toMainMenu(host);
		// The tap at (260, 117) is the play button; the menu must reach SELECTING_LEVEL within 5
		// s.
		host.tap(260, 117);
		assertTrue(host.state(), host.runUntil(5, () -> host.game.levelMenuManager.state == LevelMenuManager.State.SELECTING_LEVEL));
	}

	static void toLevel1(GameHost host) {
		toLevelMenu(host);
		// The first level tile, which lockedLevelDoesNothing shows loads level id 0.
		host.tap(52, 108);
		assertTrue(host.state(), host.runUntil(9, () -> Global.gameState == GameState.PLAYING));
	}

	@Test
	public void startShowsTheSplashThenTheMainMenu() {
		GameHost host = new GameHost();
		// Launch alone has already set up the shader and sound statics.
		assertTrue(Shaders.textureShader != null && AssetManager.soundFactory != null);
		host.run(3.5f);
		assertEquals(GameState.TITLE_SCREEN, Global.gameState);
		// At 3.5 s the splash is still up with its text fully opaque.
		assertEquals(1f, host.game.titleScreenManager.textColor.a, 0f);
		// Each frame's queue was drawn and emptied.
		Object graphics = host.game.getGraphicsSystem();
		// A queue count of 0 after the frames means each frame's draw calls were flushed, while
		// the queue array itself stays allocated.
		assertEquals(0, (int) ReflectionHelpers.getField(graphics, "queueCount"));
		assertTrue(((Object[]) ReflectionHelpers.getField(graphics, "queue")).length > 0);
		host.run(2.5f);
		// At 6 s still on the splash; within 3 s more it moves on and its text has faded to alpha
		// 0.
		assertEquals(GameState.TITLE_SCREEN, Global.gameState);
		assertTrue(host.runUntil(3, () -> Global.gameState == GameState.MAIN_MENU_SCREEN));
		assertEquals(0f, host.game.titleScreenManager.textColor.a, 0f);
	}

	@Test
	public void soundButtonTogglesAndSoundOffSilencesPlay() {
		// Seeding makes the enemies and hits the same on each run.
		Global.random.setSeed(7);
		GameHost host = new GameHost();
		toMainMenu(host);
		// Each tap on (370, 215) flips the sound flag: off, on, off.
		host.tap(370, 215);
		assertFalse(Global.soundOn);
		host.tap(370, 215);
		assertTrue(Global.soundOn);
		host.tap(370, 215);
		assertFalse(Global.soundOn);

		host.tap(260, 117);
		host.run(1);
		// The main menu lingers for a second after play is tapped before the level menu takes
		// over.
		assertEquals(GameState.MAIN_MENU_SCREEN, Global.gameState);
		assertTrue(host.runUntil(2, () -> Global.gameState == GameState.LEVEL_MENU_SCREEN));
		host.run(1.5f);
		host.tap(52, 108);
		assertTrue(host.runUntil(9, () -> Global.gameState == GameState.PLAYING));

		// Walk and fire at the enemies for two seconds: steps, shots, hits, none heard.
		host.touch(MotionEvent.ACTION_DOWN, 0, 84, 165);
		host.touch(MotionEvent.ACTION_MOVE, 0, 100, 165);
		host.touch(MotionEvent.ACTION_DOWN, 1, 336, 165);
		for (int i = 0; i < 120; i++) {
			PlayingJobsTest.aimAtNearest(host);
			host.frame();
		}
		EntityManager entities = host.game.entityManager;
		// An enemy gone from both lists counts its full 25 health, out of the map's 27 spawns;
		// awake ones add what they lost.
		float hurt = 25 * (27 - entities.enemies.size() - entities.hiddenEnemies.size());
		for (EnemyEntity e : entities.enemies) hurt += e.stats.maxHealth - e.stats.currentHealth;
		assertTrue(host.state(), hurt > 0 && entities.playerEntity.position.x > 700);
		// Walking, firing and hits all happened, yet the SoundPool was asked to play nothing.
		assertEquals(0, played().size());
	}

	@Test
	public void lockedLevelDoesNothingAndLevelOneLoadsIntoPlaying() {
		GameHost host = new GameHost();
		toLevelMenu(host);
		LevelMenuManager menu = host.game.levelMenuManager;
		// (157, 108) is a locked level: the menu stays on SELECTING_LEVEL and no level id is set.
		host.tap(157, 108);
		host.run(2);
		assertEquals(LevelMenuManager.State.SELECTING_LEVEL, menu.state);
		assertEquals(-1, menu.currentLevelId);

		host.tap(52, 108);
		List<LevelMenuManager.State> states = new ArrayList<LevelMenuManager.State>();
		// Records each distinct menu state seen while loading, so passing states are caught even
		// though none lasts.
		assertTrue(host.runUntil(9, () -> {
			if (!states.contains(menu.state)) states.add(menu.state);
			return Global.gameState == GameState.PLAYING;
		}));
		assertTrue(states.toString(), states.contains(LevelMenuManager.State.LOADING_LEVEL)
				&& states.contains(LevelMenuManager.State.SURVIVE_DISPLAYING));
		assertEquals(0, menu.currentLevelId);
		EntityManager entities = host.game.entityManager;
		// The player starts at (672, 704), give or take one unit.
		assertEquals(672, entities.playerEntity.position.x, 1);
		assertEquals(704, entities.playerEntity.position.y, 1);
		// Maps/map0.data: its 27 spawns and the wall in row 24.
		assertEquals(27, entities.enemies.size() + entities.hiddenEnemies.size());
		assertEquals(1, host.game.mapManager.collisionMap[24][30]);
	}
}
