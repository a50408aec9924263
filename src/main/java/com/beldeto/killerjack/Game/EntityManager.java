/*
 * Owns the game's entity collections: the player, enemies split into hidden and active lists,
 * bullets, spit, turrets, tiles, and spatial hash grids for items, chests, map tiles and turrets.
 * Enemies are taken from a pool and start hidden, update moves each one to the active list once it
 * is within 300 units of the player, and removeEnemy hands it back to the pool. Adding a turret
 * also marks its tile in the map manager's collision map, and removing it clears the mark.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.BulletEntity;
import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Entities.SpitEntity;
import com.beldeto.killerjack.Game.Entities.TileEntity;
import com.beldeto.killerjack.Game.Entities.TurretEntity;
import com.beldeto.killerjack.Game.Items.AmmoItem;
import com.beldeto.killerjack.System.Pool;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;
import java.util.Random;

public class EntityManager 
{
	Game game;
	public PlayerEntity playerEntity;
	public ArrayList<EnemyEntity> enemies;
	/**
	 * Spawned enemies not yet near the player; they are not in the list that EnemyController
	 * updates and renders.
	 */
	public ArrayList<EnemyEntity> hiddenEnemies;
	/**
	 * Scratch list for the two-pass move in update.
	 */
	public ArrayList<EnemyEntity> hiddenEnemiesToRemove;
	public HashGrid items;
	public HashGrid chests;
	public HashGrid mapHashGrid;
	public HashGrid collidableMapHashGrid;
	public HashGrid bulletCollisionTilesHashGrid;
	public ArrayList<SpitEntity> spitEntities;
	Random random;
	ArrayList<Entity> allEntities;
	public ArrayList<BulletEntity> bullets;
	public HashGrid turretsHashGrid;
	public ArrayList<TurretEntity> turrets;
	public ArrayList<TileEntity> allTiles;
	
	public Pool<EnemyEntity> enemyPool;
	
	private int enemyLevel;
		
	public EntityManager(Game game)
	{
		this.game = game;
		playerEntity = new PlayerEntity(game, 500, 500);
		enemies = new ArrayList<EnemyEntity>();
		hiddenEnemies = new ArrayList<EnemyEntity>();
		hiddenEnemiesToRemove = new ArrayList<EnemyEntity>();
		// Each grid covers 3072 by 3072 units in 192-unit cells, six 32-unit tiles per side,
		// giving 16 by 16 cells.
		items = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		chests = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		
		mapHashGrid = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		collidableMapHashGrid = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		bulletCollisionTilesHashGrid = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		
		spitEntities = new ArrayList<SpitEntity>();
		random = new Random();
		allEntities = new ArrayList<Entity>();
		bullets = new ArrayList<BulletEntity>();
		turretsHashGrid = new HashGrid(3072.0f, 3072.0f, 32.0f * 6, 32.0f * 6);
		turrets = new ArrayList<TurretEntity>();
		allTiles = new ArrayList<TileEntity>();
		
		// Enemies are taken from and given back to this pool instead of being allocated on each
		// spawn.
		enemyPool = new Pool<EnemyEntity>(EnemyEntity.class, 500);
		
		enemyLevel = 1;
	}
	
	public void addRandomItem(Vector2 position)
	{
		float rand = Global.random.nextFloat();
		
		// About 19.5% of calls drop ammo. With rand in [0.8, 0.995), rand * 5 lies in [4, 4.975),
		// so the cast always picks index 4 of AmmoItem.Type.
		if (rand < 0.995f && rand >= 0.8f)
		{
			ItemEntity item = new ItemEntity(position.x, position.y, new AmmoItem(AmmoItem.Type.values()[(int) (rand * 5)]));
			items.add(item);
		}
	}
	
	public boolean addTurret(TurretEntity turret)
	{
		boolean result = false;
		
		// The collision map is indexed [row y][column x] by 32-unit tile, with 0 meaning free; the
		// turret claims its tile by writing 1, and false is returned if the tile is already
		// non-zero.
		if (game.mapManager.collisionMap[(int) turret.position.y / 32][(int) turret.position.x / 32] == 0)
		{
			game.mapManager.collisionMap[(int) turret.position.y / 32][(int) turret.position.x / 32] = 1;
			
			turretsHashGrid.add(turret);
			turrets.add(turret);
			
			result = true;
		}
		
		return result;
	}
	
	public void addSpit(SpitEntity spit)
	{
		spitEntities.add(spit);
	}
	
	public void removeTurret(TurretEntity turret)
	{
		// Frees the turret's tile by writing 0, whatever the tile held before.
		game.mapManager.collisionMap[(int) turret.position.y / 32][(int) turret.position.x / 32] = 0;
		turretsHashGrid.remove(turret);
		turrets.remove(turret);
	}
	
	public void setEnemyLevel(int level)
	{
		enemyLevel = level;
	}
	
	public boolean addRandomEnemy(float x, float y)
	{
		boolean result = false;
		
		// Positions outside the map's tile bounds return false, which EnemyWaveManager relies on
		// to retry.
		int mapX = (int) (x / 32);
		int mapY = (int) (y / 32);
		if (mapX >= 0 && mapY >= 0 && mapX < MapManager.mapWidth && mapY < MapManager.mapHeight)
		{
			// Base health plus a random bonus that grows with the enemy level
			int maxHealth = (int) (25 + (enemyLevel - 1) * random.nextFloat() * 100);
			
			EnemyEntity enemy = enemyPool.getObject();
			// At level 1 the health is always 25; at level 3 with nextFloat 0.5 it is 25 + 2 × 0.5
			// × 100 = 125.
			enemy.setup(game, x, y, maxHealth);
			
			// New enemies start hidden and become active only through update.
			hiddenEnemies.add(enemy);
			result = true;
		}
		
		return result;
	}
	
	public void removeEnemy(EnemyEntity enemy)
	{
	    // The enemy goes back to the pool before it leaves the active list, and the pool may hand
	    // the same object out on a later spawn, so callers should stop using it.
	    enemyPool.giveBackObject(enemy);
	    
		enemies.remove(enemy);
	}
	
	public void clearEnemies()
	{
		enemies.clear();
	}
	
	public void clearEntities()
	{
		enemies.clear();
		hiddenEnemies.clear();
		hiddenEnemiesToRemove.clear();
		bullets.clear();
		spitEntities.clear();
		mapHashGrid.clear();
		collidableMapHashGrid.clear();
		allTiles.clear();
		allEntities.clear();
		items.clear();
		chests.clear();
		bulletCollisionTilesHashGrid.clear();
	}
	
	public void update(float deltaTime)
	{
		// Moves hidden enemies within 300 units of the player to the active list; they are removed
		// from the hidden list in a second pass so the index loop over it is not disturbed.
		int size = hiddenEnemies.size();
		for (int i = 0; i < size; i++)
		{
			if (hiddenEnemies.get(i).position.dist(playerEntity.position) <= 300.0f)
			{
				enemies.add(hiddenEnemies.get(i));
				hiddenEnemiesToRemove.add(hiddenEnemies.get(i));
			}
		}

		size = hiddenEnemiesToRemove.size();
		for (int i = 0; i < size; i++)
		{
			hiddenEnemies.remove(hiddenEnemiesToRemove.get(i));
		}
		
		hiddenEnemiesToRemove.clear();
	}
	
	public boolean addBullets(ArrayList<BulletEntity> bullets)
	{
		// Returns the result of addAll, true when the given list was non-empty.
		return this.bullets.addAll(bullets);
	}
}
