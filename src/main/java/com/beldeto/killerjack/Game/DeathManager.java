/*
 * Runs the death sequence. After the player has been dead for one second, update lowers game speed
 * toward 0.5 and fades in a black overlay, a screen border and the death texts. render draws
 * whichever of these layers are visible. Once the overlay is opaque, a DOWN touch clears enemies,
 * revives the player, reloads saved state and sets reviving. Reviving fades the texts and border
 * out, then switches to the level menu.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Color;

public class DeathManager {
    Game game;
    /**
     * Passed to game.setGameSpeed. It falls by half a unit per second and stops at 0.5, which it
     * reaches one second after the fade starts.
     */
    float gameSpeed;
    float timeSinceDeath;
    /**
     * Only the alpha channels change, and each one drives its layer's fade.
     */
    Color screenOverlayColor, deathTextColor, deathScreenBorderColor, touchAnyWhereToContinueColor;
    /**
     * True from the continue touch until the fade-out finishes.
     */
    public boolean reviving;

    public DeathManager(Game game) {
        this.game = game;

        gameSpeed = 1;
        timeSinceDeath = 0;
        screenOverlayColor = new Color(0, 0, 0, 0);
        deathTextColor = new Color(1, 1, 1, 0);
        deathScreenBorderColor = new Color(0, 0, 0, 0);
        touchAnyWhereToContinueColor = new Color(1, 1, 1, 0);
    }

    public void reset() {
        gameSpeed = 1;
        game.setGameSpeed(gameSpeed);
        AssetManager.deathAnimation.reset();
        timeSinceDeath = 0;
    }

    public void render() {
        // Layers with zero alpha are not drawn.
        if (deathScreenBorderColor.a != 0) {
            game.getGraphicsSystem().renderObject(AssetManager.screenBorder, game.camera.getCenter().x, game.camera.getCenter().y, Global.Layer.HUD_LAYER.ordinal() + 1.2f, deathScreenBorderColor.r, deathScreenBorderColor.g, deathScreenBorderColor.b, deathScreenBorderColor.a, 1, 1);
        }

        if (screenOverlayColor.a != 0) {
            game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable, game.camera.getUpperLeft().x, game.camera.getUpperLeft().y, Global.Layer.HUD_LAYER.ordinal() + 1.3f, screenOverlayColor.r, screenOverlayColor.g, screenOverlayColor.b, screenOverlayColor.a, Global.screenWidth, Global.screenHeight);
        }

        // The texts are drawn at their current alphas, so they stay invisible until faded in.
        if (reviving || game.entityManager.playerEntity.isDead) {
            game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getCenter().y - 20, Global.Layer.HUD_LAYER.ordinal() + 1.4f, 0.15f, deathTextColor.r, deathTextColor.g, deathTextColor.b, deathTextColor.a, "You died", TextRenderer.TextAlignment.Center);
            game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getCenter().y + 20, Global.Layer.HUD_LAYER.ordinal() + 1.4f, 0.08f, touchAnyWhereToContinueColor.r, touchAnyWhereToContinueColor.g, touchAnyWhereToContinueColor.b, touchAnyWhereToContinueColor.a, "Touch anywhere to continue", TextRenderer.TextAlignment.Center);
        }
    }

    public boolean isReviving() {
        return reviving;
    }

    public void update(float dt) {
        if (game.entityManager.playerEntity.isDead) {
            timeSinceDeath += dt;
        }

        // Fading starts after a one-second delay. timeSinceDeath grows only while the player is
        // dead and goes back to 0 in reset. The overlay then reaches alpha 1 in two seconds and
        // the border in 1.5.
        if (timeSinceDeath >= 1) {
            gameSpeed -= dt / 2;
            if (gameSpeed <= 0.5f) {
                gameSpeed = 0.5f;
            }

            screenOverlayColor.a += dt / 2;
            if (screenOverlayColor.a >= 1) {
                screenOverlayColor.a = 1;
            }
            // Footstep volume falls from 0.3 to 0 as the overlay becomes opaque.
            AssetManager.footsteps.setVolume((1 - screenOverlayColor.a) * 0.3f);

            deathScreenBorderColor.a += dt / 1.5;
            if (deathScreenBorderColor.a >= 1) {
                deathScreenBorderColor.a = 1;
            }

            deathTextColor.a += dt / 2;

            // The continue prompt starts fading in only once the death text is fully opaque, and
            // takes another second.
            if (deathTextColor.a >= 1) {
                deathTextColor.a = 1;

                touchAnyWhereToContinueColor.a += dt;
                if (touchAnyWhereToContinueColor.a >= 1) {
                    touchAnyWhereToContinueColor.a = 1;
                }
            }

            game.setGameSpeed(gameSpeed);
        }

        // The death text empties in 1.5 seconds. At that point the level menu opens and the other
        // alphas are forced to 0, even though the border alone would need 2.25 seconds.
        if (reviving) {
            deathTextColor.a -= dt / 1.5f;
            if (deathTextColor.a < 0) {
                deathTextColor.a = 0;
                game.levelMenuManager.reset();
                AssetManager.footsteps.setVolume(0.3f);
                Global.gameState = Global.GameState.LEVEL_MENU_SCREEN;
                reviving = false;
                deathScreenBorderColor.a = 0;
                screenOverlayColor.a = 0;
            }

            deathScreenBorderColor.a -= dt / 2.25f;
            if (deathScreenBorderColor.a < 0) {
                deathScreenBorderColor.a = 0;
            }

            touchAnyWhereToContinueColor.a -= dt / 1.5f;
            if (touchAnyWhereToContinueColor.a < 0) {
                touchAnyWhereToContinueColor.a = 0;
            }
        }

        for (TouchEvent event : game.touchEvents) {
            // Touches are ignored until the clamp above has set the overlay alpha to exactly 1.
            if (screenOverlayColor.a == 1) {
                if (event.action == TouchEvent.TouchAction.DOWN) {
                    // reset sets timeSinceDeath to 0 and the revived player is no longer dead, so
                    // the fade-in block stops while reviving runs.
                    reset();
                    game.entityManager.clearEnemies();
                    reviving = true;
                    gameSpeed = 1;
                    game.setGameSpeed(gameSpeed);
                    game.entityManager.playerEntity.revive();
                    game.saveLoadManager.load();
                }
            }
        }
    }
}
