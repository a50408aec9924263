/*
 * Builds the player entity with fixed starting stats, its own copies of the walking and idling
 * animations, and an empty inventory. It also tracks the death and infection flags. getHit takes
 * damage from the shield first, then from health, and raises the shared death event once health
 * reaches zero. reset and revive both refill health and shield and clear infection; only revive
 * clears isDead.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AnimatedController;
import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Events.EntityDiedEvent;
import com.beldeto.killerjack.Game.Game;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Inventory;
import com.beldeto.killerjack.Game.Items.AmmoItem;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Game.PlayerStats;
import com.beldeto.killerjack.Tools.RenderableAnimation;

public class PlayerEntity extends MovingEntity {
    public EntityDiedEvent deathEvent;
    Game game;
    public AnimatedController animatedController;
    public PlayerStats stats;
    public Inventory inventory;
    public boolean isDead;
    public boolean isInfected;
    public float timeSinceInfection;

    public PlayerEntity(Game game, float x, float y) {
        super(x, y, 22.5f, 37.5f, Global.Layer.PLAYER_LAYER);
        // stats must exist before the lines below write into it. The player starts with 200
        // health, 200 shield, a 2% critical chance, and a shield that recharges at 10 after a
        // 5-unit delay.
        this.stats= new PlayerStats(game);
        this.currentMovingSpeed =100;
        stats.extraAtackSpeed = 0;
        stats.criticalHitChance = 0.02f;
        stats.maxHealth = 200.f;
        stats.currentHealth = stats.maxHealth;
        stats.timeRequiredAfterHitBeforeShieldRecharges = 5;
        stats.maxShieldValue = 200;
        stats.currentShieldValue = stats.maxShieldValue;
        stats.shieldRechargeRate = 10;
        this.isDead = false;
        this.game = game;
        deathEvent = new EntityDiedEvent(this);
        // The six walking and four idling animations are cloned from AssetManager's arrays, so
        // this player plays its own copies.
        RenderableAnimation walkingAnimations[] = new RenderableAnimation[6];
        for (int i=0;i<6;i++) {
            walkingAnimations[i] = AssetManager.twoHandedWalkingAnimations[i].clone();
        }
        RenderableAnimation idlingAniamtions [] = new RenderableAnimation[4];
        for (int i=0;i<4;i++) {
            idlingAniamtions[i] = AssetManager.idlingAnimations[i].clone();
        }
        animatedController = new AnimatedController(game, 0.1f, 0.05f, this, walkingAnimations, idlingAniamtions);
        // The inventory is built around an ItemEntity with no item, and money starts at zero.
        inventory = new Inventory(new ItemEntity(0, 0, null));
        inventory.money = 0;
        this.isInfected = false;
        this.timeSinceInfection = 0;

    }

    /**
     * Unlike revive, this leaves isDead and timeSinceInfection unchanged.
     */
    public void reset() {
        stats.currentHealth = stats.maxHealth;
        stats.currentShieldValue = stats.maxShieldValue;
        this.isInfected = false;
    }

    @Override
    public void updateBounds() {
        bounds.position.x = position.x;
        bounds.position.y = position.y + 6.25f;
        bounds.width = 22.5f;
        bounds.height = 25;
    }

    public void revive() {
        this.isDead = false;
        this.isInfected= false;
        this.stats.currentShieldValue = this.stats.maxShieldValue;
        this.stats.currentHealth = this.stats.maxHealth;
    }

    /**
     * Only guns are stored, and only while the inventory is below MAX_ITEMS. It returns false only
     * for a gun with a full inventory; ammo and every other item return true without being added.
     */
    public boolean pickUpItem(ItemEntity item) {
        if (item.item instanceof  AmmoItem) {
        }
        if (item.item instanceof GunItem) {
            if (inventory.items.size() >= Inventory.MAX_ITEMS) {
                return false;
            }
            inventory.items.add(item);
        }
        return true;
    }

    /**
     * Infection restarts its timer at zero, even if the player is already infected.
     */
    public void getInfected() {
        this.isInfected = true;
        this.timeSinceInfection = 0;
    }
    /**
     * damageAbsorbedByShield ends up as the part the shield soaked. Health loses only the rest, and
     * only once the shield is empty. With shield 30 and a hit of 50, the shield goes to -20, soaks
     * 30, is clamped to 0, and health loses 20.
     */
    public void getHit(int damageTaken) {
        float damageAbsorbedByShield = 0;
        if (stats.currentShieldValue > 0) {
            stats.currentShieldValue -= damageTaken;
            damageAbsorbedByShield = damageTaken-Math.abs(stats.currentShieldValue);
        }

        if (stats.currentShieldValue < 0) {
            stats.currentShieldValue = 0;
        }
        if (stats.currentShieldValue == 0) {
            stats.currentHealth -= damageTaken- damageAbsorbedByShield;
        }
        // The death event fires on any hit that leaves health at or below zero. isDead is set and
        // health clamped to 0 only after the handler runs.
        if (stats.currentHealth <= 0) {
            game.eventHandler.onEvent(deathEvent);
            isDead = true;
            stats.currentHealth = 0;
        }
        // The since-last-hit timer restarts on every hit, including hits the shield fully absorbs.
        stats.timeSinceLastHit = 0;
    };
}
