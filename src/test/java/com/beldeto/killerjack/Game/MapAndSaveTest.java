package com.beldeto.killerjack.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.TileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapAndSaveTest {
	@Test
	public void level0LoadsItsTilesSpawnsChestsAndCollisionMap() {
		Game game = new GameHost().game;
		game.entityManager.clearEntities();
		game.mapManager.loadMap("Maps/map0.data");
		int ground = 0, walls = 0;
		for (TileEntity tile : game.entityManager.allTiles) {
			if (tile.layer == Global.Layer.GROUND_LAYER && !tile.collidable) ground++;
			if (tile.layer == Global.Layer.TILE_LAYER_2 && tile.collidable) walls++;
		}
		assertEquals(9216, ground);
		assertEquals(762, walls);
		assertEquals(9216 + 762, game.entityManager.allTiles.size());
		assertEquals(27, game.entityManager.hiddenEnemies.size());
		boolean spawnedAtCell = false;
		for (Entity enemy : game.entityManager.hiddenEnemies) {
			spawnedAtCell |= enemy.position.x == 52 * 32 && enemy.position.y == 4 * 32;
		}
		assertTrue(spawnedAtCell);
		int[][] collision = game.mapManager.collisionMap;
		assertEquals(1, collision[4][76]);
		assertEquals(0, collision[4][52]);
		assertEquals(1, collision[43][30]);
		assertEquals(1, collision[65][33]);
		assertEquals(0, collision[22][21]);
	}

	@Test
	public void saveThenLoadRestoresProgressAndAMissingFileIsWrittenFresh() {
		GameHost host = new GameHost();
		Game game = host.game;
		game.entityManager.playerEntity.inventory.money = 1234;
		game.entityManager.playerEntity.stats.xp = 56;
		game.entityManager.playerEntity.stats.level = 3;
		game.fingerHintManager.showHints = false;
		game.levelMenuManager.levelUnlocked[4] = true;
		game.shopMenuScreenManager.scrollView.scrollItems.get(29).bought = true;
		game.saveLoadManager.save();

		game.entityManager.playerEntity.inventory.money = 0;
		game.entityManager.playerEntity.stats.xp = 0;
		game.entityManager.playerEntity.stats.level = 1;
		game.fingerHintManager.showHints = true;
		game.levelMenuManager.levelUnlocked[4] = false;
		game.shopMenuScreenManager.scrollView.scrollItems.get(29).bought = false;
		game.saveLoadManager.load();
		assertEquals(1234, game.entityManager.playerEntity.inventory.money);
		assertEquals(56, game.entityManager.playerEntity.stats.xp);
		assertEquals(3, game.entityManager.playerEntity.stats.level);
		assertFalse(game.fingerHintManager.showHints);
		assertTrue(game.levelMenuManager.levelUnlocked[4]);
		assertTrue(game.shopMenuScreenManager.scrollView.scrollItems.get(29).bought);

		assertTrue(new File(game.getFilesDir(), "save.data").delete());
		game.entityManager.playerEntity.inventory.money = 77;
		game.saveLoadManager.load();
		assertEquals(77, game.entityManager.playerEntity.inventory.money);
		String[] values = host.save().trim().split(" ");
		assertEquals(43, values.length);
		assertEquals("77", values[0]);
	}
}
