package com.beldeto.killerjack.Game;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.System.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/** The shop and the finger hints, played through GameHost. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

	/** A game taken by taps from the title to PLAYING on level 1, with the random seed fixed. */
	static GameHost playLevel1(GameHost host) {
		Global.random.setSeed(1);
		MenuJobsTest.toLevel1(host);
		return host;
	}

	static String gun(GameHost host) {
		return ((GunItem) host.game.entityManager.playerEntity.inventory.equippedWeaponItem.item).name;
	}

	static void drag(GameHost host, float x, float fromY, float toY) {
		host.touch(ACTION_DOWN, 0, x, fromY);
		host.frame();
		host.touch(ACTION_MOVE, 0, x, toY);
		host.frame();
		host.touch(ACTION_UP, 0, x, toY);
		host.frame();
	}

	@Test
	public void shopOpensScrollsBuysEquipsAndCloses() {
		GameHost host = playLevel1(new GameHost());
		Inventory inventory = host.game.entityManager.playerEntity.inventory;
		inventory.money = 1000; // earning $1000 by killing takes minutes
		host.tap(42, 219);
		assertEquals(Global.GameState.INVENTORY_SCREEN, Global.gameState);

		int price = host.game.shopMenuScreenManager.gunItems.get(1).price;
		assertTrue(price < 1000 && host.game.shopMenuScreenManager.gunItems.get(2).price > 1000);
		// Dragging up two rows brings "Restless Killer", the third gun, to the top of the window.
		drag(host, 200, 120, 54);
		// streamID stays 0 until the sound is played.
		Sound error = AssetManager.errorSound;
		host.tap(200, 56);
		host.tap(281, 168);
		assertNotEquals("the error sound played", 0, (int) ReflectionHelpers.<Integer>getField(error, "streamID"));
		assertEquals(1000, inventory.money);
		assertEquals("Amateur Pistol", gun(host));

		drag(host, 200, 54, 120);
		host.tap(200, 90);
		host.tap(281, 168);
		assertEquals(1000 - price, inventory.money);
		assertEquals("Shadow Blaster", gun(host));

		host.tap(200, 56);
		host.tap(281, 207);
		assertEquals("Amateur Pistol", gun(host));
		assertEquals(1000 - price, inventory.money);

		// A press near the foot of the scroll track (y 40-139) scrolls the list near its end.
		host.tap(314, 129);
		float end = ReflectionHelpers.getField(host.game.shopMenuScreenManager.scrollView, "minScrollY");
		assertEquals(end * 89 / 99, ReflectionHelpers.<Float>getField(host.game.shopMenuScreenManager.scrollView, "scrollPositionY"), 2);

		host.tap(380, 40);
		assertEquals(Global.GameState.PLAYING, Global.gameState);
	}

	@Test
	public void fingerHintsFadeInThenOutPerHeldStickAndStayOffInTheSave() {
		GameHost host = playLevel1(new GameHost());
		FingerHintManager hints = host.game.fingerHintManager;
		host.run(1);
		assertTrue(hints.finger1Alpha > 0 && hints.finger1Alpha < 1);
		assertTrue(host.runUntil(3, () -> hints.state == FingerHintManager.State.FINGERS_DISPLAYING));

		host.touch(ACTION_DOWN, 0, 84, 165);
		host.touch(ACTION_MOVE, 0, 110, 165);
		host.run(1.9f);
		assertEquals(1, hints.finger1Alpha, 0);
		host.run(0.6f);
		host.touch(ACTION_UP, 0, 110, 165);
		host.run(1);
		assertEquals(0, hints.finger1Alpha, 0);
		assertEquals(1, hints.finger2Alpha, 0.01);
		assertTrue(hints.showHints);

		host.touch(ACTION_DOWN, 1, 336, 165);
		host.touch(ACTION_MOVE, 1, 310, 165);
		host.run(3.5f);
		host.touch(ACTION_UP, 1, 310, 165);
		assertFalse(hints.showHints);
		host.run(1);
		assertFalse(hints.showHints);

		// Saving comes with the level exit; the player is put in level 1's end zone, minutes away.
		host.game.entityManager.playerEntity.position.set(960, 2688);
		host.frame();
		assertEquals("0", host.save().split(" ")[4]);
	}
}
