/*
 * Plays whole-game scenarios through GameHost under Robolectric. Each test starts from playLevel1,
 * which fixes the random seed and taps through to level 1. It then sets player, inventory or menu
 * fields directly to skip slow play, and steps the game with frame, run, runUntil, touch and tap.
 * The checks read Global.gameState and Global.playerExitingLevel, which are static fields on
 * Global. They cover death and revival, the level exit and the final level, the save string that
 * host.save returns and that restart reads back, and pause and resume.
 */
package com.beldeto.killerjack.Game;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.beldeto.killerjack.Game.ShopJobsTest.playLevel1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.System.Shader;
import com.beldeto.killerjack.System.SoundFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Death, the level exit, save and load, and pause and resume, played through GameHost. */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest {

	/** Holds the left stick pushed down, which walks the player south. */
	static void walkSouth(GameHost host) {
		// Pointer 0 goes down at (84, 165) and moves 25 units down to y 190. No ACTION_UP is sent
		// here, so the stick stays held across every later frame until a caller releases it.
		host.touch(ACTION_DOWN, 0, 84, 165);
		host.touch(ACTION_MOVE, 0, 84, 190);
	}

	@Test
	public void deathSlowsTheGameShowsYouDiedAndATouchRevivesFromTheSave() {
		GameHost host = playLevel1(new GameHost());
		PlayerEntity player = host.game.entityManager.playerEntity;
		DeathManager death = host.game.deathManager;
		// Wearing down 200 health and 200 shield takes minutes; the saved money is 0.
		player.stats.currentShieldValue = 0;
		// With no shield and 1 health, the test relies on level 1's enemies killing the player
		// within the runUntil limit below.
		player.stats.currentHealth = 1;
		// Money is set after the save was written, so the drop back to 0 after revival shows that
		// the revive reads the save.
		player.inventory.money = 500;
		assertTrue(host.runUntil(30, () -> player.isDead));
		// Waiting until the overlay is fully opaque lets the slow-down settle before game speed is
		// checked at half.
		assertTrue(host.runUntil(10, () -> death.screenOverlayColor.a == 1));
		assertEquals(0.5f, death.gameSpeed, 0);
		assertEquals(1, death.deathTextColor.a, 0);
		assertTrue(death.touchAnyWhereToContinueColor.a > 0);

		// (210, 117) is about the middle of the 420 by 235 screen; any spot works for the revive.
		host.tap(210, 117);
		assertTrue(death.reviving);
		assertFalse(player.isDead);
		// Health comes back full, although money comes back from the save.
		assertEquals(player.stats.maxHealth, player.stats.currentHealth, 0);
		assertEquals(0, player.inventory.money);
		assertTrue(host.runUntil(3, () -> Global.gameState == Global.GameState.LEVEL_MENU_SCREEN));
		assertEquals(LevelMenuManager.State.ENTERING_MENU, host.game.levelMenuManager.state);
	}

	@Test
	public void walkingIntoTheEndZoneUnlocksSavesAndAfterLevel8ShowsCongratulations() {
		GameHost host = playLevel1(new GameHost());
		LevelMenuManager menu = host.game.levelMenuManager;
		// Level 1's end zone (y 2638-2738) is minutes away; the player starts just north of it.
		host.game.entityManager.playerEntity.position.set(960, 2600);
		walkSouth(host);
		assertTrue(host.runUntil(5, () -> Global.playerExitingLevel));
		host.touch(ACTION_UP, 0, 84, 190);
		// Level indices are zero-based, as currentLevelId 7 for level 8 shows below, so index 1 is
		// level 2.
		assertTrue(menu.levelUnlocked[1]);
		// In a fresh save, token 6 is 0 (see the next test); clearing level 1 turns it to 1.
		assertEquals("1", host.save().split(" ")[6]);
		assertTrue(host.runUntil(3, () -> Global.gameState == Global.GameState.LEVEL_MENU_SCREEN));

		// Level 8 is reached by playing levels 2 to 7.
		menu.levelUnlocked[7] = true;
		// The tap is sent only once the menu has finished entering and is selecting levels.
		assertTrue(host.runUntil(3, () -> menu.state == LevelMenuManager.State.SELECTING_LEVEL));
		// This tap picks level 8, which the currentLevelId check below confirms.
		host.tap(367, 162);
		assertTrue(host.runUntil(10, () -> Global.gameState == Global.GameState.PLAYING));
		assertEquals(7, menu.currentLevelId);
		// Nothing of level 1 is left: its chest at cell (30, 43), nor its wall at cell (11, 43), floor on level 8.
		for (Entity e : host.game.entityManager.chests.getAllEntities()) assertFalse(e.position.x == 30 * 32 && e.position.y == 43 * 32);
		for (Entity e : host.game.entityManager.bulletCollisionTilesHashGrid.getAllEntities()) assertFalse(e.position.x == 11 * 32 && e.position.y == 43 * 32);
		// From here, walking south must reach level 8's exit within 5 seconds. That exit leads to
		// the finished screen instead of setting playerExitingLevel.
		host.game.entityManager.playerEntity.position.set(2688, 2740);
		walkSouth(host);
		assertTrue(host.runUntil(5, () -> Global.gameState == Global.GameState.GAME_FINISHED_SCREEN));
		host.touch(ACTION_UP, 0, 84, 190);
		GameFinishedManager finished = host.game.gameFinishedManager;
		// The tap is held back until the screen is displaying, then it returns to the main menu.
		assertTrue(host.runUntil(5, () -> finished.state == GameFinishedManager.State.DISPLAYING));
		host.tap(210, 117);
		assertTrue(host.runUntil(2, () -> Global.gameState == Global.GameState.MAIN_MENU_SCREEN));
	}

	@Test
	public void progressIsSavedAndLoadedOnTheNextStartAndAFreshFileIsWrittenWithoutOne() throws Exception {
		GameHost host = new GameHost();
		// A host with no save file yields these defaults: 14 tokens, then 29 more zeros, each
		// followed by a space, 43 tokens in all.
		assertEquals("0 0 1 358 1 1 0 0 0 0 0 0 0 1" + " 0".repeat(29) + " ", host.save());
		playLevel1(host);
		PlayerEntity player = host.game.entityManager.playerEntity;
		// Earning, levelling, buying and exiting take minutes; the end zone, which saves, is put under the player.
		host.game.fingerHintManager.showHints = false;
		player.inventory.money = 777;
		player.stats.xp = 400;
		player.stats.level = 2;
		host.game.shopMenuScreenManager.scrollView.scrollItems.get(4).bought = true;
		// y 2688 lies inside the end zone (2638-2738), so one frame triggers the exit and its
		// save.
		player.position.set(960, 2688);
		host.frame();
		String saved = host.save();

		// restart starts a new game that reads save.data, so the save string must round-trip
		// unchanged.
		host.restart();
		assertEquals(saved, host.save());
		// restart builds a new entity manager, so the player is fetched again.
		player = host.game.entityManager.playerEntity;
		assertEquals(777, player.inventory.money);
		assertEquals(400, player.stats.xp);
		assertEquals(2, player.stats.level);
		assertFalse(host.game.fingerHintManager.showHints);
		assertTrue(host.game.levelMenuManager.levelUnlocked[1]);
		assertTrue(host.game.shopMenuScreenManager.scrollView.scrollItems.get(4).bought);
		// Item 5 was never bought, so this shows that the flags are loaded per item.
		assertFalse(host.game.shopMenuScreenManager.scrollView.scrollItems.get(5).bought);

		// A save written when the shop had 5 items loads what it holds; the later items stay unbought.
		String older = String.join(" ", Arrays.copyOf(saved.split(" "), 18)) + " ";
		// Written where the game reads its save on restart. Cutting to 18 tokens still keeps item
		// 4's flag, which the check below finds bought.
		Files.write(new File(host.game.getFilesDir(), "save.data").toPath(), older.getBytes());
		host.restart();
		assertEquals(777, host.game.entityManager.playerEntity.inventory.money);
		assertTrue(host.game.shopMenuScreenManager.scrollView.scrollItems.get(4).bought);
	}

	@Test
	public void pauseReleasesTheSoundsAndResumeReloadsAndGoesOn() {
		GameHost host = playLevel1(new GameHost());
		PlayerEntity player = host.game.entityManager.playerEntity;
		SoundFactory sounds = AssetManager.soundFactory;
		Shader shader = Shaders.textureShader;
		// The pool is taken before pause, because resume swaps in a new SoundFactory.
		Object pool = ReflectionHelpers.getField(sounds, "soundPool");
		host.pause();
		// android.media.PlayerBase's state: 0 is PLAYER_STATE_RELEASED.
		assertEquals(0, (int) ReflectionHelpers.<Integer>getField(pool, "mState"));

		// The position is kept to show that resume leaves the player where they were.
		float x = player.position.x, y = player.position.y;
		host.resume();
		// Resume builds a new sound factory and a new shader instead of reusing the released ones.
		assertNotSame(sounds, AssetManager.soundFactory);
		assertNotSame(shader, Shaders.textureShader);
		assertEquals(Global.GameState.PLAYING, Global.gameState);
		assertEquals(x, player.position.x, 0);
		assertEquals(y, player.position.y, 0);
		walkSouth(host);
		host.run(1);
		// More than 20 units in 1 second of walking shows that input and movement work again after
		// resume.
		assertTrue(player.position.y > y + 20);
	}
}
