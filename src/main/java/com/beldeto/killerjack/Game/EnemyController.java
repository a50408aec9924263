/*
 * Drives each active enemy every frame: update wakes enemies near the player, steers them along a
 * flood-fill path, makes spit or melee attacks through the event handler, and reports and removes
 * dead ones, while render draws their animations and any running sword slash. Both methods walk
 * game.entityManager.enemies by index, so update holds removals until its loop is done. The fields
 * are scratch objects reused across frames and enemies, so they only ever hold the values of the
 * latest enemy processed.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.SpitEntity;
import com.beldeto.killerjack.Game.Events.EntityDiedEvent;
import com.beldeto.killerjack.Game.Events.EntityGotHitEvent;
import com.beldeto.killerjack.Game.Items.MeleeItem;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;

public class EnemyController extends Controller
{
	/**
	 * Enemies whose health reached zero this frame; they are removed only after the loop over the
	 * active list finishes.
	 */
	ArrayList<Entity> enemiesThatDied;
	Node startNode;
	Node endNode;
	ArrayList<Node> nodesToRemove;
	Vector2 walkTo;
	EntityGotHitEvent entityGotHitEvent;
	EntityDiedEvent entityDiedEvent;
	Vector2 angle;
	
	public EnemyController(Game game)
	{
		super(game);
		
		enemiesThatDied = new ArrayList<Entity>();
		startNode = new Node(0, 0);
		endNode = new Node(0, 0);
		nodesToRemove = new ArrayList<Node>();
		walkTo = new Vector2();
		angle = new Vector2();
		
		// One event instance of each kind is filled in and sent again for every hit or death,
		// instead of a new one each frame.
		entityGotHitEvent = new EntityGotHitEvent(null, null, null, null);
		entityDiedEvent = new EntityDiedEvent(null);
	}
	
	@Override
	public void render() 
	{
		int size = game.entityManager.enemies.size();
		EnemyEntity enemy;
		for (int i = 0; i < size; i++)
		{
			enemy = game.entityManager.enemies.get(i);
			enemy.animatedController.renderAnimation(1.0f, true, true);
			
			// The slash is drawn 10 units ahead of the enemy along its walking angle, half a layer
			// above the enemy's own layer.
			angle.set(0, 0);
			angle.setFromAngle(enemy.walkingAngle);

			if (!enemy.swordSlashAnimation.stopped() && !enemy.swordSlashAnimation.ended())
			{
				game.getGraphicsSystem().renderObject(enemy.swordSlashAnimation.getFrame(), game.entityManager.enemies.get(i).position.x + (angle.x * 10.0f), enemy.position.y + (angle.y * 10.0f), game.entityManager.enemies.get(i).layer.ordinal() + 0.5f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, enemy.walkingAngle);
			}
		}
	}
	
	public void updatePath(EnemyEntity entity, float deltaTime)
	{
		// The path is recomputed at most once per second; between refreshes the cached path is
		// trimmed and followed.
		entity.timeSincePathUpdate += deltaTime;
		
		if (entity.timeSincePathUpdate > 1.0f)
		{
			entity.timeSincePathUpdate = 0.0f;
			
			// Adding 16 before dividing by the 32-unit tile size rounds to the nearest tile: x =
			// 47 gives 63 / 32 = tile 1, while x = 49 gives 65 / 32 = tile 2.
			int startX = (int) ((entity.position.x + 16.0f) / 32.0f);
			int startY = (int) ((entity.position.y + 16.0f) / 32.0f);
			int endX = (int) ((game.entityManager.playerEntity.position.x + 16.0f) / 32.0f);
			int endY = (int) ((game.entityManager.playerEntity.position.y + 16.0f) / 32.0f);
			startNode.set(startX, startY);
			endNode.set(endX, endY);
			
			// The flood-fill query is given only the enemy's tile.
			entity.path = game.mapManager.floodFillPathfinding.getPathToTarget(startNode);
		}

		if (entity.path != null && entity.path.size() > 0)
		{	
			// Drops every node within 16 units of the enemy, meaning tiles it has already reached,
			// so path[0] becomes the next tile to head for. Nodes are collected first and removed
			// afterwards so the list doesn't change while it is being indexed.
			nodesToRemove.clear();
			int size = entity.path.size();
			for (int i = 0; i < size; i++)
			{
				Node node = entity.path.get(i);
				float diffX = (node.x * 32) - entity.position.x;
				float diffY = (node.y * 32) - entity.position.y;
				if (Math.sqrt((diffX * diffX) + (diffY * diffY)) < 16.0)
				{
					nodesToRemove.add(node);
				}
			}
			
			entity.path.removeAll(nodesToRemove);
		}

		// With two or more nodes left the enemy walks toward the first one while facing the
		// player; with one node or none it heads straight at the player.
		if (entity.path != null && entity.path.size() > 1)
		{
			walkTo.set(entity.path.get(0).x * 32, entity.path.get(0).y * 32);

			entity.animatedController.entity.walkingAngle = entity.position.angleTo(walkTo);

			entity.animatedController.entity.facingAngle = entity.position.angleTo(game.entityManager.playerEntity.position);
		}
		else
		{
			// Direction vector from the enemy to the player; both the walking and facing angles
			// come from it.
			walkTo.set(game.entityManager.playerEntity.position.x - entity.position.x, game.entityManager.playerEntity.position.y - entity.position.y);
			walkTo.normalize();
			entity.animatedController.entity.walkingAngle = walkTo.angle();
			entity.animatedController.entity.facingAngle = walkTo.angle();
		}
	}
	
	@Override
	public void update(float deltaTime) 
	{
		enemiesThatDied.clear();
		
		int size = game.entityManager.enemies.size();
		for (int i = 0; i < size; i++)
		{
			EnemyEntity enemy = game.entityManager.enemies.get(i);

			// Once within 300 units an enemy stays awake, since nothing here resets
			// startedWalking; asleep enemies skip animation, pathing, attacks and the death check.
			if (game.entityManager.enemies.get(i).position.dist(game.entityManager.playerEntity.position) < 300.0f)
			{
				enemy.startedWalking = true;
			}

			if (enemy.startedWalking)
			{
				game.entityManager.enemies.get(i).currentMovingSpeed = game.entityManager.enemies.get(i).maxMovingSpeed;
	
				enemy.animatedController.updateAnimation(deltaTime);
				enemy.swordSlashAnimation.update(deltaTime);
				
				enemy.timeSinceLastAttack += deltaTime;
				
				updatePath(game.entityManager.enemies.get(i), deltaTime);
	
				if (!game.entityManager.playerEntity.isDead)
				{
					if (enemy.type == EnemyEntity.Type.SPITTER_ZOMBIE)
					{
						// Awake spitters emit one spit particle per frame while the player is
						// alive.
						game.particleAnimationManager.addSpitParticles(enemy.position.x, enemy.position.y, 1);
						
						// Spit when close enough and the attack cooldown has passed
						if (enemy.position.dist(game.entityManager.playerEntity.position) < 150.0f && enemy.timeSinceLastAttack >= (1.0f / SpitEntity.ATTACK_SPEED))
						{
							// The cooldown is 1 / ATTACK_SPEED seconds; an ATTACK_SPEED of 2
							// allows one spit every 0.5 s.
							enemy.timeSinceLastAttack = 0.0f;
							SpitEntity spit = new SpitEntity(game.entityManager.enemies.get(i).position.x, game.entityManager.enemies.get(i).position.y, enemy.facingAngle, enemy);
							game.entityManager.addSpit(spit);
						}
					}
					else
					{
						// Only enemies with a melee item attack here, with a cooldown of 1 /
						// attackSpeed, e.g. 0.667 s for an attackSpeed of 1.5. The timer restarts
						// whenever the cooldown elapses, even with the player beyond the 40-unit
						// reach.
						if (enemy.inventory.equippedWeaponItem.item instanceof MeleeItem && enemy.timeSinceLastAttack >= (1.0f / ((MeleeItem) enemy.inventory.equippedWeaponItem.item).attackSpeed))
						{
							enemy.timeSinceLastAttack = 0.0f;
							
							if (enemy.position.dist(game.entityManager.playerEntity.position) < 40.0f)
							{
								entityGotHitEvent.hitter = game.entityManager.enemies.get(i);
								entityGotHitEvent.hittee = game.entityManager.playerEntity;
								entityGotHitEvent.weapon = (MeleeItem) enemy.inventory.equippedWeaponItem.item;
								game.eventHandler.onEvent(entityGotHitEvent);	
								
								enemy.swordSlashAnimation.reset();
								enemy.swordSlashAnimation.resume();
							}
						}
					}
				}
	
				// The death is credited to the player whatever dealt the damage.
				if (game.entityManager.enemies.get(i).stats.currentHealth <= 0.0f)
				{
					entityDiedEvent.deadEntity = enemy;
					entityDiedEvent.killerEntity = game.entityManager.playerEntity; 
					game.eventHandler.onEvent(entityDiedEvent);
					enemiesThatDied.add(game.entityManager.enemies.get(i));
				}
				
				// Bounds and their sides are recomputed from the current position for later
				// collision checks.
				game.entityManager.enemies.get(i).updateBounds();
				game.entityManager.enemies.get(i).bounds.updateSides();
			}
		}
		
		// Removing inside the main loop would shift indices past the cached size, so dead enemies
		// are removed here.
		size = enemiesThatDied.size();
		for (int i = 0; i < size; i++)
		{
			game.entityManager.removeEnemy((EnemyEntity) enemiesThatDied.get(i));
		}
	}
}
