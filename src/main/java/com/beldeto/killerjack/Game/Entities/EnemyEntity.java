/*
 * Zombie enemy that is built empty and filled in by setup. setup rolls the zombie's type and speed
 * cap, sets its health, and gives it its own clones of shared walk, idle and slash animations
 * along with a sword inventory. getHit applies a bullet's gun damage, halts the zombie, spawns
 * blood through the game's particle manager and sets isDead once health runs out. TurretController
 * reads isDead to drop a locked target.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AnimatedController;
import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Game;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Inventory;
import com.beldeto.killerjack.Game.Items.MeleeItem;
import com.beldeto.killerjack.Game.Node;
import com.beldeto.killerjack.Game.Stats;
import com.beldeto.killerjack.Tools.RenderableAnimation;

import java.util.ArrayList;

/**
 * Enemy built empty and configured by setup; it holds its own animation copies, stats and
 * inventory.
 */
public class EnemyEntity extends MovingEntity
{
    public enum Type
    {
        BASIC_ZOMBIE,
        SPITTER_ZOMBIE,
        EXPLODER_ZOMBIE;
    }

    public boolean isDead;
    public Game game;
    public AnimatedController animatedController;
    public RenderableAnimation swordSlashAnimation;
    public float timeSinceLastAttack;
    public Inventory inventory;
    public boolean startedWalking;
    public float walkingAngle;
    public Type type;
    public float maxMovingSpeed;
    public Stats stats;

    /**
     * Bounds are zero-sized and game, stats and animations are null until setup is called, so
     * setup must run before the enemy is updated or drawn.
     */
    public EnemyEntity()
    {
        super(0, 0, 0, 0, Global.Layer.ENEMY_LAYER);
    }

    public void setup(Game game, float x, float y, int maxHealth)
    {
        this.position.set(x, y);
        this.bounds.set(x, y, 22.5f, 32);

        // The two rolls are independent. A spitter comes out 10% of the time, an exploder 0.9 *
        // 0.2 = 18% of the time, and a basic zombie the remaining 72%.
        if (Global.random.nextFloat() >= 0.9f)
        {
            this.type = Type.SPITTER_ZOMBIE;
        }
        else if (Global.random.nextFloat() >= 0.8f)
        {
            this.type = Type.EXPLODER_ZOMBIE;
        }
        else
        {
            this.type = Type.BASIC_ZOMBIE;
        }

        this.startedWalking = false;
        this.game = game;

        this.stats = new Stats();
        this.stats.maxHealth = maxHealth;
        this.stats.currentHealth = maxHealth;

        RenderableAnimation[] walkAnimation = null;

        //Choose a random walking animation
        if (type == Type.SPITTER_ZOMBIE || type == Type.BASIC_ZOMBIE)
        {
            // The value is 0 to 4, so one of the five cases below always assigns walkAnimation.
            int zombieTypeId = (int) (Global.random.nextFloat() * 5);

            // The speed cap falls between 70 and 120; exploders use the same range.
            this.maxMovingSpeed = 70 + Global.random.nextFloat() * 50;

            switch (zombieTypeId)
            {
                case 0:
                    walkAnimation = AssetManager.zombie1WalkingAnimation;
                    break;
                case 1:
                    walkAnimation = AssetManager.zombie2WalkingAnimation;
                    break;
                case 2:
                    walkAnimation = AssetManager.zombie3WalkingAnimation;
                    break;
                case 3:
                    walkAnimation = AssetManager.zombie4WalkingAnimation;
                    break;
                case 4:
                    walkAnimation = AssetManager.zombie5WalkingAnimation;
                    break;
            }
        }
        else
        {
            walkAnimation = AssetManager.explodingZombie1WalkingAnimation;
            this.maxMovingSpeed = 70 + Global.random.nextFloat() * 50;
        }


        // The shared animations are cloned so each enemy keeps its own frame timing. Each walking
        // set must hold at least six entries and idlingAnimations at least four.
        RenderableAnimation[] walkingAnimations = new RenderableAnimation[6];

        for (int i = 0; i < 6; i++)
            walkingAnimations[i] = walkAnimation[i].clone();

        RenderableAnimation[] idlingAnimations = new RenderableAnimation[4];

        for (int i = 0; i < 4; i++)
            idlingAnimations[i] = AssetManager.idlingAnimations[i].clone();

        this.animatedController = new AnimatedController(game, 0.2f, 0.05f, this, walkingAnimations, idlingAnimations);
        this.swordSlashAnimation = AssetManager.swordSlashAnimation.clone();
        // The slash animation starts stopped and stays idle until an attack plays it.
        this.swordSlashAnimation.stop();
        this.timeSinceLastAttack = 0;

        this.inventory = new Inventory(new ItemEntity(0, 0, new MeleeItem(MeleeItem.MeleeType.SWORD)));

        this.walkingAngle = 0;
        // This replaces the null path that MovingEntity starts with, so later path code sees an
        // empty list.
        this.path = new ArrayList<Node>();
        this.isDead = false;
    }

    /**
     * Overrides the base hook with nothing, so the enemy's bounds are never changed by this call.
     */
    public void updateBounds()
    {

    }

    public void getHit(BulletEntity bullet)
    {
        // Every hit zeroes the current speed, so a bullet briefly stops the zombie before damage
        // is applied.
        currentMovingSpeed = 0;
        stats.currentHealth -= bullet.gun.hitDamage;
        game.particleAnimationManager.addBloodSplatter(this.position.x, this.position.y);

        // Health can go below zero; for example 10 health minus a 25-damage hit leaves -15. isDead
        // is only ever set here, and setup clears it again.
        if (stats.currentHealth <= 0)
        {
            isDead = true;
        }
    }

}
