/*
 * Turns joystick input into the player's movement, aim, animation and shooting, and drives the
 * screen-border effects for low health and infection. render reads both sticks, sets isWalking and
 * isAtacking, updates the walking and facing angles and draws the player, the borders or the death
 * animation. update then pulses or fades the health border, runs the infection effects, fires the
 * equipped gun at its rate, recharges the shield and refreshes the player's bounds. The attack
 * flag that update reads is the one set by the latest render call.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Events.ShotEvent;
import com.beldeto.killerjack.Game.Items.GunItem;

public class PlayerController extends Controller
{
    boolean isWalking;
    boolean isAtacking;
    /**
     * Seconds accumulated toward the next shot; it grows only while attacking and starts at the
     * player's extraAtackSpeed value.
     */
    float timeSinceLastAttack;

    /**
     * Alpha of the red low-health border; update drives it and render draws the border whenever it
     * is nonzero.
     */
    float healthScreenBorderAlpha;
    /**
     * Alpha of the green infection border, ranging from 0 to 0.7; the same value also slows and
     * tints the player.
     */
    float infectedScreenAlpha;
    /**
     * One event object reused for every shot, with its shooter set just before each dispatch.
     */
    ShotEvent shotEvent;


    public PlayerController(Game game)
    {
        super(game);
        isWalking = false;
        isAtacking = false;
        timeSinceLastAttack = game.entityManager.playerEntity.stats.extraAtackSpeed;
        shotEvent = new ShotEvent(null);
        healthScreenBorderAlpha = 0;
    }

    @Override
    public void render()
    {
        float angle1 = game.joystickSystem.getAngle1();
        float angle2 = game.joystickSystem.getAngle2();
        float mag1 = game.joystickSystem.getDistance1();
        float mag2 = game.joystickSystem.getDistance2();
        // Stick magnitudes of 0.3 or less count as idle; while the player is exiting the level,
        // walking is forced on regardless of input.
        if(mag1 > 0.3F || Global.playerExitingLevel)
        {
            isWalking = true;
        }

        else isWalking = false;

        if(mag2 > 0.3f)
        {
            isAtacking = true;
        }

        else
        {
            isAtacking = false;
        }

        if(infectedScreenAlpha != 0)
        {
            // Drawn with its alpha lowered by 0.3, so at the 0.7 cap the infection border shows at
            // 0.4.
            game.getGraphicsSystem().renderObject(AssetManager.screenBorder, game.camera.getCenter().x, game.camera.getCenter().y, Global.Layer.HUD_LAYER.ordinal() + 1.1f,
                    0, 0.6f, 0, infectedScreenAlpha - 0.3f, 1, 1);
        }
        if(healthScreenBorderAlpha != 0)
        {
            game.getGraphicsSystem().renderObject(AssetManager.screenBorder, game.camera.getCenter().x, game.camera.getCenter().y, Global.Layer.HUD_LAYER.ordinal() + 1.1f,
                    0.5f, 0, 0, healthScreenBorderAlpha, 1, 1);
        }

        // Casts the equipped item to GunItem; pistols and the UZI select the one-handed walking
        // set, and every other gun type selects the two-handed set.
        GunItem.GunType gunType = ((GunItem) game.entityManager.playerEntity.inventory.equippedWeaponItem.item).gunType;
        if(gunType == GunItem.GunType.PISTOL1 || gunType == GunItem.GunType.PISTOL2 || gunType == GunItem.GunType.PISTOL3 ||
                gunType == GunItem.GunType.PISTOL4 || gunType == GunItem.GunType.PISTOL5
                || gunType == GunItem.GunType.UZI)
        {
            game.entityManager.playerEntity.animatedController.setWalkingAnimations(AssetManager.oneHandedWalkingAnimations);
        }

        else
        {
            game.entityManager.playerEntity.animatedController.setWalkingAnimations(AssetManager.twoHandedWalkingAnimations);
        }

        // Angles change only for nonzero stick input outside the exit sequence, so releasing a
        // stick keeps the last direction.
        if(mag1 > 0 && !Global.playerExitingLevel)
        {
            game.entityManager.playerEntity.walkingAngle = angle1;
        }

        if(mag2 > 0 && !Global.playerExitingLevel)
        {
            game.entityManager.playerEntity.facingAngle = angle2;
        }

        if(game.entityManager.playerEntity.isDead)
        {
            AssetManager.deathAnimation.resume();

            game.getGraphicsSystem().renderObject(AssetManager.deathAnimation.getFrame(),game.entityManager.playerEntity.position.x,
                    game.entityManager.playerEntity.position.y,
                    Global.Layer.PLAYER_LAYER.ordinal());

        }

        else
        {
            if(Global.playerExitingLevel)
            {
                // During the exit sequence the walk animation gets magnitude 1 instead of stick
                // 1's value.
                game.entityManager.playerEntity.animatedController.renderAnimation(1,isWalking,isAtacking);
            }

            else
            {
                game.entityManager.playerEntity.animatedController.renderAnimation(mag1,isWalking,isAtacking);
            }

        }


    }

    @Override
    public void update(float deltaTime)
    {
        if(game.entityManager.playerEntity.stats.currentHealth / game.entityManager.playerEntity.stats.maxHealth < 0.3f &&
                game.entityManager.playerEntity.stats.currentShieldValue / game.entityManager.playerEntity.stats.maxShieldValue < 0.2f)
        {
            // pulse the red border while health and shield are low
            healthScreenBorderAlpha -= deltaTime / 2.5f;
            // Falling by 0.4 per second from 0.7, the alpha reaches 0.2 after 1.25 seconds and
            // snaps back, which creates the pulse; starting from 0, it jumps to 0.7 on the first
            // frame.
            if(healthScreenBorderAlpha < 0.2f)
            {
                healthScreenBorderAlpha = 0.7f;
            }
        }

        else
        {

            healthScreenBorderAlpha -= deltaTime / 2.5f;
            if(healthScreenBorderAlpha < 0)
                healthScreenBorderAlpha = 0;

        }

        if(game.entityManager.playerEntity.isDead)
        {
            AssetManager.deathAnimation.update(deltaTime);

        }


        else
        {
            game.entityManager.playerEntity.animatedController.updateAnimation(deltaTime);

        }
        PlayerEntity playerEntity = game.entityManager.playerEntity;
        if(playerEntity.isInfected && !playerEntity.isDead)
        {
            // Infection alpha rises by 1 per second and caps at 0.7, which sets speed to 100 - 0.7
            // * 40 = 60 and lowers the tint's red and blue to 0.3.
            infectedScreenAlpha += deltaTime;
            if(infectedScreenAlpha >= 0.7f)
                infectedScreenAlpha = 0.7f;
            playerEntity.currentMovingSpeed = 100 - infectedScreenAlpha * 40;

            game.particleAnimationManager.addSpitParticles(playerEntity.position.x, playerEntity.position.y, 1);
            playerEntity.animatedController.color.set(1 - infectedScreenAlpha,
                    1,
                    1 - infectedScreenAlpha, 1);

            // Infection drains 10 health per second, but the floor of 10 means it never kills by
            // itself.
            playerEntity.stats.currentHealth -= deltaTime * 10;
            if(playerEntity.stats.currentHealth <= 10)
                playerEntity.stats.currentHealth = 10;

            playerEntity.timeSinceInfection += deltaTime;
            // Infection ends once 7 seconds have accumulated in timeSinceInfection, which is not
            // reset here.
            if(playerEntity.timeSinceInfection >= 7)
            {
                playerEntity.isInfected = false;
            }

        }

        else
        {
            // Outside infection the alpha falls by 1 per second, bringing speed back to 100 and
            // the tint back to white.
            infectedScreenAlpha -= deltaTime;
            if(infectedScreenAlpha <= 0)
                infectedScreenAlpha = 0;
            playerEntity.currentMovingSpeed = 100 - infectedScreenAlpha * 40;

            playerEntity.animatedController.color.set(1 - infectedScreenAlpha,
                    1,
                    1 - infectedScreenAlpha, 1);

        }
        if(isAtacking && !playerEntity.isDead)
        {
            timeSinceLastAttack += deltaTime;
            // Shot interval is 1 / (extra attack speed + gun attack speed); for example, 0 + 4
            // gives one shot every 0.25 seconds. The timer resets whenever the interval is
            // reached, whether or not the bullets are accepted.
            if(timeSinceLastAttack >= 1 / (playerEntity.stats.extraAtackSpeed + ((GunItem) playerEntity.inventory.equippedWeaponItem.item).attackSpeed))
            {
                timeSinceLastAttack = 0;
                // offset the muzzle to the side the player is facing
                if(playerEntity.animatedController.facingDirection == AnimatedController.Direction.DOWN_RIGHT ||
                        playerEntity.animatedController.facingDirection == AnimatedController.Direction.UP_RIGHT)
                {
                    // The shot event is dispatched only when addBullets returns true.
                    if(game.entityManager.addBullets(((GunItem) playerEntity.inventory.equippedWeaponItem.item).shoot(game.entityManager.playerEntity.position.x + 5,
                            game.entityManager.playerEntity.position.y, game.entityManager.playerEntity.facingAngle, playerEntity)))
                    {
                        shotEvent.shooter = game.entityManager.playerEntity;
                        game.eventHandler.onEvent(shotEvent);
                    }
                }
                else if(playerEntity.animatedController.facingDirection == AnimatedController.Direction.DOWN_LEFT ||
                        playerEntity.animatedController.facingDirection == AnimatedController.Direction.UP_LEFT)
                {
                    if(game.entityManager.addBullets(((GunItem) playerEntity.inventory.equippedWeaponItem.item).shoot(game.entityManager.playerEntity.position.x - 5,
                            game.entityManager.playerEntity.position.y, game.entityManager.playerEntity.facingAngle, playerEntity)))
                    {
                        shotEvent.shooter = game.entityManager.playerEntity;
                        game.eventHandler.onEvent(shotEvent);
                    }
                }

                else
                {


                    // Any other facing fires from the player's centre x.
                    if(game.entityManager.addBullets(((GunItem) playerEntity.inventory.equippedWeaponItem.item).shoot(game.entityManager.playerEntity.position.x,
                            game.entityManager.playerEntity.position.y, game.entityManager.playerEntity.facingAngle, playerEntity)))
                    {
                        shotEvent.shooter = game.entityManager.playerEntity;
                        game.eventHandler.onEvent(shotEvent);
                    }
                }
            }
        }

        game.entityManager.playerEntity.stats.timeSinceLastHit += deltaTime;
        // Shield recharges only after timeRequiredAfterHitBeforeShieldRecharges seconds without a
        // hit, at shieldRechargeRate per second, clamped to maxShieldValue; for example, a rate of
        // 5 over a 0.1 s frame adds 0.5.
        if(game.entityManager.playerEntity.stats.timeSinceLastHit >=
                game.entityManager.playerEntity.stats.timeRequiredAfterHitBeforeShieldRecharges)
        {
            game.entityManager.playerEntity.stats.currentShieldValue +=
                    game.entityManager.playerEntity.stats.shieldRechargeRate * deltaTime;
            if(game.entityManager.playerEntity.stats.currentShieldValue > game.entityManager.playerEntity.stats.maxShieldValue)
            {
                game.entityManager.playerEntity.stats.currentShieldValue =
                        game.entityManager.playerEntity.stats.maxShieldValue;
            }
        }

        game.entityManager.playerEntity.updateBounds();
        game.entityManager.playerEntity.bounds.updateSides();

    }
}
