/*
 * Plays the opening splash: a black full-screen overlay, a screen border and two centred lines of
 * text, all animated by update through timers. After one second the text fades in at 0.5 alpha per
 * second, which takes about two seconds. One second later the text fades out at 1 per second and
 * the border at 0.5 per second. When the border reaches zero alpha, Global.gameState switches to
 * the main menu, roughly six seconds after the start.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.Tools.Color;

public class TitleScreenManager {
    Color screenOverlayColor = new Color(0, 0, 0, 1);
    Color screenBorderColor = new Color(0, 0, 0, 1);
    Color textColor = new Color(1, 1, 1, 0);
    Game game;
    boolean exitingTitleScreen;
    float timeSinceStart;
    float timeSinceTextFadedIn;
    boolean textFadedIn;

    public TitleScreenManager(Game game) {
        this.game = game;
        exitingTitleScreen = false;
        timeSinceStart = 0;
        timeSinceTextFadedIn = 0;
        textFadedIn = false;
    }

    public void render() {
        // The overlay stays opaque black throughout and covers the screen from the camera's
        // upper-left corner. The overlay and border share a layer one above the HUD layer, and the
        // text sits one layer higher.
        game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable, game.camera.getUpperLeft().x, game.camera.getUpperLeft().y, Global.Layer.HUD_LAYER.ordinal() + 1, screenOverlayColor.r, screenOverlayColor.g, screenOverlayColor.b, screenOverlayColor.a, Global.screenWidth, Global.screenHeight);
        game.getGraphicsSystem().renderObject(AssetManager.screenBorder, game.camera.getCenter().x, game.camera.getCenter().y, Global.Layer.HUD_LAYER.ordinal() + 1, screenBorderColor.r, screenBorderColor.g, screenBorderColor.b, screenBorderColor.a, 1, 1);
        game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getCenter().y - 10, Global.Layer.HUD_LAYER.ordinal() + 2, 0.125f, 1, 1, 1, textColor.a, "Northwind Studio", TextRenderer.TextAlignment.Center);
        game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getCenter().y + 10, Global.Layer.HUD_LAYER.ordinal() + 2, 0.080f, 1, 1, 1, textColor.a, "Presents", TextRenderer.TextAlignment.Center);

    }

    public void update(float dt) {
        timeSinceStart += dt;
        if (timeSinceStart > 1.0f) {
            // Once the fade-out has started, this flag stops the fade-in from raising the text
            // alpha again on later frames.
            if (!exitingTitleScreen) {
                textColor.a += dt / 2;
                if (textColor.a > 1.0f) {
                    textColor.a = 1.0f;
                    textFadedIn = true;
                }
            }
        }

        if (textFadedIn) {
            timeSinceTextFadedIn += dt;
        }

        if (timeSinceTextFadedIn > 1.0f) {
            exitingTitleScreen = true;

            textColor.a -= dt;
            if (textColor.a < 0) {
                textColor.a = 0.0f;
            }

            screenBorderColor.a -= dt / 2;
            if (screenBorderColor.a < 0.0f) {
                screenBorderColor.a = 0.0f;
                exitingTitleScreen = false;

                Global.gameState = Global.GameState.MAIN_MENU_SCREEN;
            }
        }
    }

    enum State {
        FADING_IN_SPLASH,
        RENDERING_SPLASH,
        FADING_OUT_SPLASH,
        ENTERING_GAME
    }

}
