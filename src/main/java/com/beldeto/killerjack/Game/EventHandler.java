/*
 * Turns game events into their effects on the player, enemies, particles, on-screen text and
 * sound. onEvent checks the event's class and, for hits, whether player or enemy is the hitter,
 * then hands off to private helpers. The helpers reach into the shared Game object's managers for
 * text, particles, camera shake, combo and entity state. Knockback for enemy hits reuses one
 * Vector2 field, and every sound is gated on Global.soundOn.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Entities.ProjectileEntity;
import com.beldeto.killerjack.Game.Entities.SpitEntity;
import com.beldeto.killerjack.Game.Events.ComboEvent;
import com.beldeto.killerjack.Game.Events.EntityDiedEvent;
import com.beldeto.killerjack.Game.Events.EntityGotHitEvent;
import com.beldeto.killerjack.Game.Events.ErrorEvent;
import com.beldeto.killerjack.Game.Events.GameEvent;
import com.beldeto.killerjack.Game.Events.ItemPickedEvent;
import com.beldeto.killerjack.Game.Events.LevelUpEvent;
import com.beldeto.killerjack.Game.Events.ShotEvent;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Game.Items.MeleeItem;
import com.beldeto.killerjack.Game.Items.WeaponItem;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.Random;

public class EventHandler {

    Game game;

    Random random;
    /**
     * Reused by onEnemyGotHit for every enemy knockback; the shot branch of onEvent declares its
     * own local vector of the same name instead.
     */
    Vector2 pushBack;

    public EventHandler(Game game) {
        this.game = game;
        random = new Random();
        pushBack = new Vector2();
    }

    /**
     * Each event class has its own independent instanceof check. A hit event can trigger the
     * player-hits-enemy path or the enemy-hits-player path, depending on which side is the hitter.
     */
    public void onEvent(GameEvent event) {
        if (event instanceof ComboEvent) {
            ComboEvent comboEvent = (ComboEvent) event;
            if (comboEvent.type == ComboEvent.Type.COMBO_INCREASED) {
                game.textRenderingManager.renderComboChanged(comboEvent.comboCount);
            }

            if (comboEvent.type == ComboEvent.Type.COMBO_FINISHED) {
                // Experience is a third of the combo count, truncated: a combo of 8 gives (int)
                // 2.67 = 2 XP, and combos of 0 to 2 give none.
                int gainedXp = (int) (comboEvent.comboCount / 3f);
                game.textRenderingManager.renderComboFinished(gainedXp, comboEvent.comboCount);

                game.entityManager.playerEntity.stats.addXp(gainedXp);
                game.textRenderingManager.addExperienceText(gainedXp);
            }
        }

        if (event instanceof EntityGotHitEvent) {
            EntityGotHitEvent entityGotHitEvent = (EntityGotHitEvent) event;
            // The explosion sound plays only for guns of type EXPLODER; the damage itself is
            // always handled by onEnemyGotHit.
            if(entityGotHitEvent.hitter instanceof PlayerEntity &&
                    entityGotHitEvent.hittee instanceof EnemyEntity) {
                //PLAYER HIT ENEMY
                if(entityGotHitEvent.weapon instanceof GunItem &&
                        ((GunItem)entityGotHitEvent.weapon).gunType == GunItem.GunType.EXPLODER && Global.soundOn) {
                    AssetManager.explosionSound.play(false, 1f);
                }
                onEnemyGotHit(((EnemyEntity)entityGotHitEvent.hittee),
                        entityGotHitEvent.weapon, entityGotHitEvent.projectile);
            }
            if(entityGotHitEvent.hitter instanceof EnemyEntity &&
                    entityGotHitEvent.hittee instanceof PlayerEntity) {
                //ENEMY HIT PLAYER
                if(entityGotHitEvent.projectile instanceof SpitEntity) {
                    game.particleAnimationManager.addSpitParticles(((SpitEntity)entityGotHitEvent.projectile).position.x,
                            ((SpitEntity)entityGotHitEvent.projectile).position.y, 30);
                    game.entityManager.playerEntity.getInfected();

                    game.entityManager.playerEntity.getHit(((SpitEntity)entityGotHitEvent.projectile).damage);
                }
                onPlayerGotHit(entityGotHitEvent.weapon);
            }
        }

        if (event instanceof EntityDiedEvent) {
            EntityDiedEvent entityDiedEvent = (EntityDiedEvent) event;
            if(entityDiedEvent.deadEntity instanceof EnemyEntity) {
                onEnemyDied(((EnemyEntity)entityDiedEvent.deadEntity));

                // Spitter zombies also get a larger spit burst (50 particles against 30 for a spit
                // hit), on top of the normal enemy death effects.
                if(((EnemyEntity) entityDiedEvent.deadEntity).type == EnemyEntity.Type.SPITTER_ZOMBIE) {
                    game.particleAnimationManager.addSpitParticles(entityDiedEvent.deadEntity.position.x,
                            entityDiedEvent.deadEntity.position.y, 50);
                }
            }
            if(entityDiedEvent.deadEntity instanceof PlayerEntity) {
                // The death sound plays only while the player is not yet flagged dead, so repeated
                // death events after the flag is set stay silent.
                if(!game.entityManager.playerEntity.isDead && Global.soundOn)  {
                    AssetManager.humanDeath.play(false, 1f);
                }

                // The three identical calls stack three blood bursts at the player's position. The
                // position is read from the entity manager's player, not from the event's dead
                // entity.
                game.particleAnimationManager.addBloodParticles(game.entityManager.playerEntity.position.x,
                        game.entityManager.playerEntity.position.y);

                game.particleAnimationManager.addBloodParticles(game.entityManager.playerEntity.position.x,
                        game.entityManager.playerEntity.position.y);

                game.particleAnimationManager.addBloodParticles(game.entityManager.playerEntity.position.x,
                        game.entityManager.playerEntity.position.y);
            }
        }

        if (event instanceof ItemPickedEvent) {
            onItemPicked();
        }

        if (event instanceof ShotEvent) {
            ShotEvent shotEvent = (ShotEvent) event;

            if(shotEvent.shooter instanceof PlayerEntity) {
                PlayerEntity playerEntity = game.entityManager.playerEntity;
                // The muzzle flash is drawn 0.1 above the player layer so it sits just over the
                // player sprite. The side flash is offset 10 units toward the facing side and 11
                // units on y.
                if(playerEntity.animatedController.facingDirection == AnimatedController.Direction.UP_RIGHT ||
                        playerEntity.animatedController.facingDirection == AnimatedController.Direction.DOWN_RIGHT) {

                    game.getGraphicsSystem().renderObject(AssetManager.muzzleFlashSide,
                            playerEntity.position.x + 10f,
                            playerEntity.position.y - 11f, Global.Layer.PLAYER_LAYER.ordinal() + 0.1f);
                }
                else if(playerEntity.animatedController.facingDirection == AnimatedController.Direction.UP_LEFT ||
                        playerEntity.animatedController.facingDirection == AnimatedController.Direction.DOWN_LEFT) {
                    // The -1 horizontal scale mirrors the side flash for left-facing directions.
                    game.getGraphicsSystem().renderObject(AssetManager.muzzleFlashSide,
                            playerEntity.position.x - 10f,
                            playerEntity.position.y - 11f, Global.Layer.PLAYER_LAYER.ordinal() + 0.1f,
                            1f, 1f, 1f, 1f, -1f, 1f);
                }
                else if(playerEntity.animatedController.facingDirection == AnimatedController.Direction.DOWN) {
                    // Facing directions not matched here draw no muzzle flash.
                    game.getGraphicsSystem().renderObject(AssetManager.muzzleFlashDown,
                            playerEntity.position.x + 5f,
                            playerEntity.position.y - 11f, Global.Layer.PLAYER_LAYER.ordinal() + 0.1f,
                            1f, 1f, 1f, 1f, -1f, 1f);
                }

                // Recoil pushes the player opposite to the second joystick's angle (angle minus
                // 180 degrees), scaled by 1.
                Vector2 pushBack = new Vector2();
                pushBack.setFromAngle(game.joystickSystem.getAngle2() - 180f);

                playerEntity.move(pushBack.x * 1f, pushBack.y * 1f);
            }

            // Reads the gun type from the player's equipped weapon whatever the shooter was, and
            // casts it to GunItem, so the equipped item must be a gun when a ShotEvent arrives.
            onShot(((GunItem)game.entityManager.playerEntity.inventory.equippedWeaponItem.item).gunType);
        }

        if (event instanceof LevelUpEvent) {
            onLevelUp();
        }

        if (event instanceof ErrorEvent) {
            if(Global.soundOn) {
                AssetManager.errorSound.play(false, 1f);
            }
        }
    }

    private void onPlayerGotHit(WeaponItem weapon) {
        // Damage stays 0 when the weapon is neither a gun nor a melee item, for example a spit hit
        // whose weapon is null. The blood effects still play in that case.
        int damage = 0;

        if(weapon instanceof GunItem) {
            damage = ((GunItem)weapon).hitDamage;
        }
        else if (weapon instanceof MeleeItem) {
            damage = ((MeleeItem)weapon).hitDamage;
        }

        PlayerEntity playerEntity = game.entityManager.playerEntity;

        // The damage number is placed 10 units past the top of the player's bounds.
        game.textRenderingManager.addDamageText(playerEntity.position.x, playerEntity.bounds.top() - 10f,
                damage);
        game.particleAnimationManager.addBloodSplatter(playerEntity.position.x, playerEntity.position.y);
        game.particleAnimationManager.addBloodParticles(playerEntity.position.x, playerEntity.position.y);

        playerEntity.getHit(damage);

        if(weapon instanceof MeleeItem) {
            if(Global.soundOn) { AssetManager.swordSound.play(false, 1f); }
        }
    }

    private void onEnemyDied(EnemyEntity enemyEntity) {
        // XP is the enemy's max health in 50-point steps, rounded up, times the player's level.
        // For example, max health 120 at level 3 gives ceil(2.4) = 3, times 3 = 9 XP.
        int experienceGained = (int) (
                Math.ceil(enemyEntity.stats.maxHealth / 50f) * game.entityManager.playerEntity.stats.level);

        game.entityManager.playerEntity.stats.addXp(experienceGained);
        game.textRenderingManager.addExperienceText(experienceGained);
        game.comboManager.onKill();

        game.particleAnimationManager.addBodyParts(enemyEntity.position.x, enemyEntity.position.y);
        game.entityManager.addRandomItem(enemyEntity.position);

        // Money earned equals the enemy's full max health, independent of level.
        game.entityManager.playerEntity.inventory.money +=
                enemyEntity.stats.maxHealth;
    }

    private void onEnemyGotHit(EnemyEntity enemy, WeaponItem weapon, ProjectileEntity bullet) {
        float damage = 0f;

        if(weapon instanceof GunItem) {
            damage = ((GunItem)weapon).hitDamage;
            // The explosion is placed at the projectile's position, so explosive guns need a
            // non-null projectile in the hit event.
            if(((GunItem)weapon).explosive) {
                game.particleAnimationManager.addExplosion(bullet.position.x, bullet.position.y);
            }

            // nextFloat returns a value in [0, 1), so a chance of 0.1 crits about one hit in ten
            // and a chance of 0 never crits. A crit multiplies damage by 10, so 12 becomes 120.
            // The crit text sits at the vertical middle of the enemy's bounds.
            if(random.nextFloat() < ((GunItem)weapon).criticalHitChance) {
                damage *= 10f;
                game.textRenderingManager.addCriticalHitText(enemy.position.x,
                        enemy.bounds.top() - (enemy.bounds.height / 2f));
            }
        }
        else if(weapon instanceof MeleeItem) {
            damage = ((MeleeItem)weapon).hitDamage;
            if(random.nextFloat() < ((MeleeItem)weapon).criticalHitChance) {
                damage *= 10f;
                game.textRenderingManager.addCriticalHitText(enemy.position.x,
                        enemy.bounds.top() - (enemy.bounds.height / 2f));
            }
        }

        // Knockback is the direction opposite the enemy's facing angle; the multiply by 1 leaves
        // its length unchanged.
        pushBack.setFromAngle(enemy.facingAngle - 180f);
        pushBack.mult(1f);
        enemy.move(pushBack.x, pushBack.y);

        game.particleAnimationManager.addBloodParticles(enemy.position.x, enemy.position.y);
        game.cameraManager.shakeScreen(3f);
        // Damage is truncated to int for display only; this method never applies it to the enemy's
        // health.
        game.textRenderingManager.addDamageText(enemy.position.x, enemy.bounds.top() - 10f, (int) damage);
        game.comboManager.onHit();

        // The remainder of nextInt() by 15 lies in -14..14, so its absolute value is an index from
        // 0 to 14. The same holds for 0 to 4 with the blood-squish sounds.
        if(Global.soundOn) { AssetManager.enemyHitSounds[ Math.abs(Global.random.nextInt() % 15) ].play(false, 1f); }
        if(Global.soundOn) { AssetManager.bloodSquishSounds[ Math.abs(Global.random.nextInt() % 5) ].play(false, 1f); }
    }

    private void onItemPicked() {
        if(Global.soundOn) {
            AssetManager.itemPickUpSound.play(false, 1f);
        }
    }

    private void onShot(GunItem.GunType gunType) {
        // The switch has no default, so gun types not listed here play no shot sound.
        if(Global.soundOn) {
            switch (gunType) {
                case PISTOL1:
                case PISTOL2:
                case PISTOL3:
                case PISTOL4:
                case PISTOL5:
                    AssetManager.shotSound.play(false, 1f);
                    break;
                case SNIPER:
                case SNIPER2:
                    AssetManager.sniperShotSound.play(false, 1f);
                    break;
                case RIFLE1:
                case RIFLE2:
                case RIFLE3:
                    AssetManager.rifleShotSound.play(false, 1f);
                    break;
                case EXPLODER:
                    AssetManager.exploderShotSound.play(false, 1f);
                    break;
                case MACHINEGUN:
                case MACHINEGUN2:
                    AssetManager.machineGunShotSound.play(false, 1f);
                    break;

                case UZI:
                    AssetManager.uzi.play(false, 1f);
                    break;
                case SHOTGUN:
                case SHOTGUN2:
                    AssetManager.shotgun.play(false, 1f);
                    break;
            }
        }
    }

    private void onLevelUp() {
        game.textRenderingManager.renderLevelUpText();
    }
}
