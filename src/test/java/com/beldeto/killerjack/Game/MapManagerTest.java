/*
 * Starts the game, loads level 0's map on its own and checks what the loader built: tile counts by
 * layer and collidability, the hidden enemy spawns, where one spawn lands, and sample cells of the
 * collision grid.
 */
package com.beldeto.killerjack.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.TileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MapManagerTest {
	@Test
	public void level0LoadsItsTilesSpawnsChestsAndCollisionMap() {
		Game game = new GameHost().game;
		// Entities are cleared first, so the counts below come only from this loadMap call.
		game.entityManager.clearEntities();
		game.mapManager.loadMap("Maps/map0.data");
		int ground = 0, walls = 0;
		for (TileEntity tile : game.entityManager.allTiles) {
			if (tile.layer == Global.Layer.GROUND_LAYER && !tile.collidable) ground++;
			if (tile.layer == Global.Layer.TILE_LAYER_2 && tile.collidable) walls++;
		}
		assertEquals(9216, ground);
		assertEquals(762, walls);
		// The total equals the two counts, so every tile is either free ground or a colliding
		// wall.
		assertEquals(9216 + 762, game.entityManager.allTiles.size());
		assertEquals(27, game.entityManager.hiddenEnemies.size());
		boolean spawnedAtCell = false;
		for (Entity enemy : game.entityManager.hiddenEnemies) {
			// Column 52, row 4 times 32 in world units; collision[4][52] below is 0, so this enemy
			// spawns on a free cell.
			spawnedAtCell |= enemy.position.x == 52 * 32 && enemy.position.y == 4 * 32;
		}
		assertTrue(spawnedAtCell);
		// The grid is indexed [row][column], as the spawn check above shows.
		int[][] collision = game.mapManager.collisionMap;
		assertEquals(1, collision[4][76]);
		assertEquals(0, collision[4][52]);
		assertEquals(1, collision[43][30]);
		assertEquals(1, collision[65][33]);
		assertEquals(0, collision[22][21]);
	}
}
