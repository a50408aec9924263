/*
 * Runs the title screen each frame. update reads touches into the Play and sound buttons, advances
 * Jack's idle animation and moves the alpha values, and render draws using those values. The
 * title, the Play label, the sound label and Jack all use jackColor's alpha, so they fade
 * together. Holding Play starts a fade-out that ends by clearing all entities and switching
 * Global.gameState to the level menu. reset must run before the menu is shown again, because
 * fadingOut stays true after that switch.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.Tools.Button;
import com.beldeto.killerjack.Tools.Color;

/**
 * Main menu: the title, Play, the sound toggle and Jack fade in together, and pressing Play
 * fades everything out before switching to the level menu.
 */
public class MainMenuScreenManager {
    /**
     * Drawn over the whole screen behind the menu; update never changes it, so it stays opaque
     * black.
     */
    Color screenOverlayColor = new Color(0,0,0,1);
    Color screenBorderColor = new Color(0,0,0,1);
    /**
     * Only the alpha is animated: it starts at 0, rises to 1 during the fade-in and drops back to
     * 0 once Play is held.
     */
    Color jackColor = new Color(1,1,1,0);

    Game game;

    /**
     * Set while the fade-out runs, which stops the fade-in step from pushing jackColor's alpha
     * back up.
     */
    boolean exitingTitleScreen;
    boolean textFadedIn;
    boolean fadingOut;

    Button playButton;
    Button soundButton;

    public MainMenuScreenManager(Game game){
        this.game = game;

        exitingTitleScreen = false;
        textFadedIn = false;
        fadingOut = false;

        playButton = new Button(0,0,0,0);
        soundButton = new Button(0,0,0,0);
    }

    public void reset(){
        exitingTitleScreen = false;
        textFadedIn = false;
        fadingOut = false;

        screenOverlayColor = new Color(0,0,0,1);
        screenBorderColor = new Color(0,0,0,1);
        jackColor = new Color(1,1,1,0);
    }

    public void render(){
        // The overlay is anchored at the camera's upper-left and stretched to screen size on HUD
        // layer + 1, so the text at + 2 and Jack at + 3 draw over it.
        game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable,
                game.camera.getUpperLeft().x, game.camera.getUpperLeft().y,
                Global.Layer.HUD_LAYER.ordinal() + 1,
                screenOverlayColor.r, screenOverlayColor.g, screenOverlayColor.b, screenOverlayColor.a,
                Global.screenWidth, Global.screenHeight);
        game.getGraphicsSystem().renderObject(AssetManager.screenBorder,
                game.camera.getCenter().x, game.camera.getCenter().y,
                Global.Layer.HUD_LAYER.ordinal() + 1,
                screenBorderColor.r, screenBorderColor.g, screenBorderColor.b, screenBorderColor.a,
                1, 1);


        game.textRenderingManager.renderText(game.camera.getCenter().x + 50, game.camera.getCenter().y - 75,
                Global.Layer.HUD_LAYER.ordinal() + 2,
                0.11f, 1,1,1, jackColor.a, "Killer Jack: Injustice", TextRenderer.TextAlignment.Center);
        game.textRenderingManager.renderText(game.camera.getCenter().x + 50, game.camera.getCenter().y,
                Global.Layer.HUD_LAYER.ordinal() + 2,
                0.1f, 1,1,1, jackColor.a, "Play", TextRenderer.TextAlignment.Center);
        // The label follows Global.soundOn, which the sound button toggles in update.
        if(Global.soundOn){
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + Global.screenWidth - 90, game.camera.getUpperLeft().y + Global.screenHeight - 10,
                    Global.Layer.HUD_LAYER.ordinal() + 2,
                    0.08f, 1,1,1, jackColor.a, "Sound: On", TextRenderer.TextAlignment.Left);
        }
        else{
            game.textRenderingManager.renderText(game.camera.getUpperLeft().x + Global.screenWidth - 90, game.camera.getUpperLeft().y + Global.screenHeight - 10,
                    Global.Layer.HUD_LAYER.ordinal() + 2,
                    0.08f, 1,1,1, jackColor.a, "Sound: Off", TextRenderer.TextAlignment.Left);
        }

        game.getGraphicsSystem().renderObject(AssetManager.idlingAnimations[2].getFrame(),
                game.camera.getUpperLeft().x + 95, game.camera.getCenter().y,
                Global.Layer.HUD_LAYER.ordinal() + 3,
                1,1,1, jackColor.a,
                3,3);
    }

    public void update(float deltaTime){
        // The buttons read this frame's touches before set moves them, so each test uses the
        // rectangle placed on the previous frame, or the constructor's empty one on the first
        // call.
        playButton.update(game.touchEvents);
        soundButton.update(game.touchEvents);

        // Play's rectangle sits on the same point as the Play text, and the sound rectangle near
        // the sound label, both placed relative to the camera so they follow it.
        playButton.set(game.camera.getCenter().x + 50, game.camera.getCenter().y, 60, 30);
        soundButton.set(game.camera.getUpperLeft().x + Global.screenWidth - 50,
                game.camera.getUpperLeft().y + Global.screenHeight - 20,
                90, 30);

        // Holding Play, not only tapping it, starts the fade-out; after that, only reset clears
        // fadingOut.
        if(playButton.isHeldDown()){
            fadingOut = true;
        }
        if(soundButton.isClickedDown()){
            Global.soundOn = !Global.soundOn;
        }


        // The frame duration is reapplied and the animation resumed on every update, so a pause or
        // speed change made elsewhere is undone here.
        AssetManager.idlingAnimations[2].update(deltaTime);
        AssetManager.idlingAnimations[2].setFrameDuration(0.15f);
        AssetManager.idlingAnimations[2].resume();

        if(!exitingTitleScreen){
            // Adding deltaTime / 2 reaches 1 after two seconds; at 60 frames per second each step
            // adds about 0.0083, so it takes about 120 frames.
            jackColor.a += deltaTime / 2.0f;

            if(jackColor.a > 1){
                jackColor.a = 1.0f;
                textFadedIn = true;
            }
        }

        if(fadingOut){
            exitingTitleScreen = true;

            // Jack fades out in 1 second and the border in 2 seconds. The state changes only when
            // the border reaches 0.
            jackColor.a -= deltaTime;
            if(jackColor.a < 0){
                jackColor.a = 0;
            }
            screenBorderColor.a -= deltaTime / 2.0f;
            if(screenBorderColor.a < 0){
                screenBorderColor.a = 0;
                // The entity manager is emptied before the level menu takes over, so no entities
                // carry into that screen.
                exitingTitleScreen = false;
                game.entityManager.clearEntities();

                Global.gameState = Global.GameState.LEVEL_MENU_SCREEN;
            }
        }
    }
}
