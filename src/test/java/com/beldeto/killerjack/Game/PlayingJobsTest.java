/*
 * Each test starts from level 1 just after it loads, reached through MenuJobsTest's helpers with
 * Global.random seeded to 1. Pointer 0 is the left stick around (84, 165) and pointer 1 the right
 * stick around (336, 165); pushing a stick means moving its pointer 16 units from there. Private
 * game state, such as the draw queue and floating texts, is read through reflection, and the test
 * that swaps Global.random gets the original back afterwards.
 */
package com.beldeto.killerjack.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.beldeto.killerjack.Game.Entities.BulletEntity;
import com.beldeto.killerjack.Game.Entities.ChestEntity;
import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Tools.Vector2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Moving, shooting, enemies, the HUD and chests, each from level 1 just as it starts. */
@RunWith(RobolectricTestRunner.class)
public class PlayingJobsTest {
	/**
	 * Keeps the original generator so restoreRandom can put it back after a test replaces
	 * Global.random.
	 */
	static final Random RANDOM = Global.random;
	GameHost host;
	PlayerEntity player;

	@After
	public void restoreRandom() {
		Global.random = RANDOM;
	}

	@Before
	public void playLevel1() {
		// Seeded before the host starts, so the level loads and plays the same way each run.
		Global.random.setSeed(1);
		host = new GameHost();
		MenuJobsTest.toLevel1(host);
		player = host.game.entityManager.playerEntity;
	}

	static EnemyEntity nearest(GameHost host) {
		EnemyEntity nearest = null;
		PlayerEntity player = host.game.entityManager.playerEntity;
		for (EnemyEntity e : host.game.entityManager.enemies) {
			// Picks the awake enemy closest to the player; null when none is awake.
			if (nearest == null || e.position.dist(player.position) < nearest.position.dist(player.position)) nearest = e;
		}
		return nearest;
	}

	/** Holds the right stick (pointer 1, already down at 336,165) fully toward the nearest enemy. */
	static void aimAtNearest(GameHost host) {
		EnemyEntity enemy = nearest(host);
		if (enemy == null) return;
		// angleTo counts degrees with 90 up the screen, so x adds cos and y subtracts sin: at 90
		// the pointer moves to (336, 149). Pointer 1 must already be down.
		double a = Math.toRadians(host.game.entityManager.playerEntity.position.angleTo(enemy.position));
		host.touch(MotionEvent.ACTION_MOVE, 1, 336 + 16 * (float) Math.cos(a), 165 - 16 * (float) Math.sin(a));
	}

	List<String> texts() {
		List<String> texts = new ArrayList<String>();
		// Reads each floating text's private text field.
		for (MovingFont font : host.game.textRenderingManager.movingFonts) texts.add(ReflectionHelpers.getField(font, "text"));
		return texts;
	}

	boolean footstepsPlayed() {
		// A loop value of -1 marks a looping playback, which the test takes as the footsteps.
		for (ShadowSoundPool.Playback p : MenuJobsTest.played()) if (p.loop == -1) return true;
		return false;
	}

	@Test
	public void leftStickWalksUntilAWallStopsAndTheCameraFollows() {
		// The enemies are removed so that none stands in the way.
		host.game.entityManager.enemies.clear();
		host.game.entityManager.hiddenEnemies.clear();
		host.touch(MotionEvent.ACTION_DOWN, 0, 84, 165);
		host.touch(MotionEvent.ACTION_MOVE, 0, 100, 165);
		// Walking right only, the player passes x 1000 within 4 s while y stays at 704.
		assertTrue(host.state(), host.runUntil(4, () -> player.position.x >= 1000));
		assertEquals(704, player.position.y, 1);
		assertTrue(footstepsPlayed());

		// Down onto the wall along row 24 (tiles centred on y 768, top edge 752).
		host.touch(MotionEvent.ACTION_MOVE, 0, 84, 181);
		host.run(2);
		float x = player.position.x;
		// After 2 s the player has moved down yet its bottom edge stays at the wall's top, with
		// half a unit of slack.
		assertTrue(host.state(), player.position.y > 720 && player.bounds.bottom() <= 752.5f);
		host.run(1);
		// Another second pressing into the wall moves it neither further down nor sideways.
		assertTrue(player.position.y < 734 && Math.abs(player.position.x - x) < 1);

		// The camera centre tracks the player's x and sits 15 units below the player's y, within
		// 3.
		assertEquals(player.position.x, host.game.camera.getCenter().x, 3);
		assertEquals(player.position.y + 15, host.game.camera.getCenter().y, 3);
	}

	@Test
	public void rightStickFiresAtTheGunsRateAndHitsShowDamageAndCriticals() {
		GunItem gun = (GunItem) player.inventory.equippedWeaponItem.item;
		// Seeds the random source the event handler owns, separate from Global.random.
		host.game.eventHandler.random.setSeed(0);
		host.touch(MotionEvent.ACTION_DOWN, 1, 336, 165);
		List<Object> bullets = new ArrayList<Object>();
		List<Integer> shotFrames = new ArrayList<Integer>();
		// 62 frames, just over one second at 60 frames a second.
		for (int i = 0; i < 62; i++) {
			aimAtNearest(host);
			int sounds = MenuJobsTest.played().size();
			host.frame();
			for (BulletEntity b : host.game.entityManager.bullets) {
				if (!bullets.contains(b)) {
					bullets.add(b);
					shotFrames.add(i);
					// The shot sound plays with it, and the gun's one bullet flies along the aim, give
					// or take half its accuracy spread.
					assertEquals(sounds + 1, MenuJobsTest.played().size());
					// The difference is wrapped into [-180, 180): angle 350 and facing 10 give
					// (350 - 10 + 540) % 360 - 180 = -20, so near-equal angles across 0 still
					// compare as close.
					assertEquals(0, (b.angle - player.facingAngle + 540) % 360 - 180, gun.accuracyDegrees / 2);
				}
			}
		}
		// 2.15 shots a second: one each 28 frames of 1/60 s, the shot sound with each.
		assertEquals(2, shotFrames.size());
		// Two shots in 62 frames, 28 frames apart give or take one.
		assertEquals(28, shotFrames.get(1) - shotFrames.get(0), 1);

		assertTrue(texts().toString(), host.runUntil(3, () -> {
			aimAtNearest(host);
			// A hit shows its damage as a floating text of the plain number.
			return texts().contains("" + gun.hitDamage);
		}));
		float lost = 0;
		for (EnemyEntity e : host.game.entityManager.enemies) lost += e.stats.maxHealth - e.stats.currentHealth;
		// The damage text appears only once awake enemies have lost at least one hit's damage in
		// all.
		assertTrue(lost >= gun.hitDamage);

		// A gun that always crits.
		gun.criticalHitChance = 1;
		assertTrue(texts().toString(), host.runUntil(3, () -> {
			aimAtNearest(host);
			return texts().contains("Critical") && texts().contains("" + gun.hitDamage * 10);
		}));
	}

	@Test
	public void nearEnemiesWakeCloseInAttackAndDieForXpAndMoney() {
		EntityManager entities = host.game.entityManager;
		host.frame();
		// After one frame exactly the 3 enemies within 300 units are awake and every farther one
		// is still hidden.
		assertEquals(3, entities.enemies.size());
		for (EnemyEntity e : entities.enemies) assertTrue(e.position.dist(player.position) <= 300);
		for (EnemyEntity e : entities.hiddenEnemies) assertTrue(e.position.dist(player.position) > 300);
		float start = nearest(host).position.dist(player.position);

		host.run(3);
		// Within 3 s the nearest enemy closes from over 100 units to under 40 and the player's
		// shield drops below 200.
		assertTrue(start > 100 && nearest(host).position.dist(player.position) < 40);
		assertTrue(host.state(), player.stats.currentShieldValue < 200);

		// From here every roll of Global.random is 0.9, which makes each kill drop ammo.
		Global.random = new Random() {
			@Override
			public float nextFloat() {
				return 0.9f;
			}
		};
		host.touch(MotionEvent.ACTION_DOWN, 1, 336, 165);
		assertTrue(host.state(), host.runUntil(6, () -> {
			aimAtNearest(host);
			// Fires until at least one of the level's 27 enemies is gone.
			return entities.enemies.size() + entities.hiddenEnemies.size() < 27;
		}));
		// Every enemy of level 1 has 25 health: 25 money and ceil(25 / 50) * 1 XP each.
		int killed = 27 - entities.enemies.size() - entities.hiddenEnemies.size();
		// Money and XP grow by exactly 25 and 1 for each kill.
		assertEquals(killed * 25, player.inventory.money);
		assertEquals(killed, player.stats.xp);

		// The kill dropped ammo, and the player walks onto it and picks it up.
		host.touch(MotionEvent.ACTION_UP, 1, 336, 165);
		// The first item in the list is the drop left by a kill.
		ItemEntity ammo = (ItemEntity) entities.items.getAllEntities().get(0);
		int sounds = MenuJobsTest.played().size();
		double a = Math.toRadians(player.position.angleTo(ammo.position));
		host.touch(MotionEvent.ACTION_DOWN, 0, 84, 165);
		// Left stick pushed toward the drop, in the same way aimAtNearest steers.
		host.touch(MotionEvent.ACTION_MOVE, 0, 84 + 16 * (float) Math.cos(a), 165 - 16 * (float) Math.sin(a));
		assertTrue(host.state(), host.runUntil(3, () -> entities.items.getCount() == 0));
		// Picking up the drop empties the item list and plays at least one sound.
		assertTrue(MenuJobsTest.played().size() > sounds);
	}

	@Test
	public void hudBarsShowThePlayersStatsAndShopButtonTogglesTheShop() {
		// Given stats, so that each bar has a fraction of its own.
		player.stats.currentHealth = 150;
		player.stats.currentShieldValue = 50;
		player.stats.xp = 179;
		host.frame();
		// The bars are found by their drawn position relative to the camera centre.
		assertEquals(player.stats.currentHealth / 200f, drawnScaleX(host.game.camera.getCenter().x + 100, host.game.camera.getCenter().y - 100.1f), 0.01f);
		assertEquals(player.stats.currentShieldValue / 200f, drawnScaleX(host.game.camera.getCenter().x + 100, host.game.camera.getCenter().y - 96), 0.001f);
		assertEquals(0.5f, drawnScaleX(host.game.camera.getCenter().x - 196, host.game.camera.getCenter().y - 100), 0.001f);

		// A tap at (210, 40) leaves the game playing; (42, 219) opens the inventory screen and
		// closes it again.
		host.tap(210, 40);
		assertEquals(Global.GameState.PLAYING, Global.gameState);
		host.tap(42, 219);
		assertEquals(Global.GameState.INVENTORY_SCREEN, Global.gameState);
		host.tap(42, 219);
		assertEquals(Global.GameState.PLAYING, Global.gameState);
	}

	@Test
	public void aTappedChestIsDrawnOpensItsMenuAndTakeAllEmptiesIt() {
		host.game.entityManager.enemies.clear();
		host.game.entityManager.hiddenEnemies.clear();
		ChestEntity chest = null;
		// The chest placed at column 30, row 43.
		for (Entity e : host.game.entityManager.chests.getAllEntities()) if (e.position.x == 30 * 32 && e.position.y == 43 * 32) chest = (ChestEntity) e;
		double a = Math.toRadians(player.position.angleTo(chest.position));
		host.touch(MotionEvent.ACTION_DOWN, 0, 84, 165);
		host.touch(MotionEvent.ACTION_MOVE, 0, 84 + 16 * (float) Math.cos(a), 165 - 16 * (float) Math.sin(a));
		ChestEntity target = chest;
		// Walks toward the chest until within 90 units.
		assertTrue(host.state(), host.runUntil(8, () -> player.position.dist(target.position) < 90));
		host.touch(MotionEvent.ACTION_UP, 0, 84, 165);
		// A frame after the stick is released, so the queue holds a frame with the chest in view.
		host.frame();
		Object[] queue = ReflectionHelpers.getField(host.game.getGraphicsSystem(), "queue");
		boolean drawn = false;
		// The chest counts as drawn when a call has its layer's ordinal as z and its upper-left
		// bounds as x and y.
		for (Object call : queue) drawn |= (float) ReflectionHelpers.getField(call, "z") == chest.layer.ordinal()
				&& (float) ReflectionHelpers.getField(call, "x") == chest.bounds.left() && (float) ReflectionHelpers.getField(call, "y") == chest.bounds.top();
		assertTrue(drawn);

		ChestController chests = (ChestController) host.game.controllers.get(4);
		Vector2 corner = host.game.camera.getUpperLeft();
		// Screen point is the world point minus the camera's upper-left, the reverse of a touch's
		// world position.
		host.tap(chest.position.x - corner.x, chest.position.y - corner.y);
		assertTrue(chests.chestMenuOpened);
		assertSame(chest, chests.openedChest);
		assertFalse(chest.items.isEmpty());
		// (281, 151) is the button that takes every item from the opened chest.
		host.tap(281, 151);
		assertTrue(chest.items.isEmpty());
		host.run(0.5f);
		// Half a second after it is emptied, the chest's animation shows frame 3 of its
		// renderables.
		assertSame(AssetManager.chestsRenderable[chest.id][3], chest.renderableAnimation.getFrame());
		// A tap away from the menu at (50, 50) closes it.
		host.tap(50, 50);
		assertFalse(chests.chestMenuOpened);
	}

	/**
	 * The x scale of the last frame's HUD bar drawn at (x, y): GraphicsSystem keeps its draw
	 * calls after the flush, only the objects are let go.
	 */
	float drawnScaleX(float x, float y) {
		// Searches only the last frame's calls, which stay in the queue after the flush.
		Object[] queue = ReflectionHelpers.getField(host.game.getGraphicsSystem(), "queue");
		for (Object call : queue) {
			float z = ReflectionHelpers.getField(call, "z");
			// HUD bars are drawn with z just above the HUD layer's ordinal, below it plus 0.35, at
			// a position matching within 0.01.
			if (z > Global.Layer.HUD_LAYER.ordinal() && z < Global.Layer.HUD_LAYER.ordinal() + 0.35f
					&& Math.abs((float) ReflectionHelpers.getField(call, "x") - x) < 0.01f
					&& Math.abs((float) ReflectionHelpers.getField(call, "y") - y) < 0.01f) {
				return ReflectionHelpers.getField(call, "scaleX");
			}
		}
		throw new AssertionError("no bar drawn at " + x + "," + y);
	}
}
