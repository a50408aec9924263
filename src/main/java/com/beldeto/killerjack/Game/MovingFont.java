/*
 * Animates one text label that drifts, falls under gravity and shrinks until it vanishes. set
 * prepares an instance, update moves it and shrinks it each frame, and render pushes its
 * alignment, scale, colour and depth into a shared TextRenderer before drawing. render needs set
 * to have supplied the Game and the TextRenderer.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.Tools.Color;
import com.beldeto.killerjack.Tools.Vector2;

public class MovingFont {
    public float maxFontScale = 0.08f;

    private float z;

    private Vector2 fontPosition = new Vector2();
    private Vector2 fontVelocity = new Vector2();

    /**
     * Fields initialise in declaration order, so this takes maxFontScale's 0.08.
     */
    public float currentFontScale = maxFontScale;
    float fadeDuration;
    FadeState fadeState;


    private String text = "";

    /**
     * When true, the position is an offset from the camera centre rather than a world position.
     */
    private boolean followCamera = true;

    private TextRenderer.TextAlignment textAlignment = TextRenderer.TextAlignment.Center;

    public float shrinkingSpeed = 20.0f;

    boolean stoppedFading;

    Color color = new Color(1,1,1,1);

    TextRenderer textRenderer;
    Game game;
    private float fontGravity = 150;

    public MovingFont(){
    }

    public MovingFont(float x, float y, float xVel, float yVel, String text, TextRenderer.TextAlignment textAlignment, boolean followCamera){
        fontPosition = new Vector2(x,y);
        fontVelocity = new Vector2(xVel,yVel);
        currentFontScale = maxFontScale;

        this.text = text;
        this.followCamera = followCamera;
        this.textAlignment = textAlignment;
    }

    /**
     * Resets every animated value, including speed, colour and gravity, so a reused instance
     * starts fresh whatever its earlier label did.
     */
    public void set(Game game, TextRenderer textRenderer, float x, float y, float xVel, float yVel, String text, TextRenderer.TextAlignment textAlignment, boolean followCamera){
        fontPosition.set(x, y);
        fontVelocity.set(xVel, yVel);
        currentFontScale = maxFontScale;
        this.text = text;
        this.followCamera = followCamera;
        this.textAlignment = textAlignment;
        this.shrinkingSpeed = 20.0f;
        this.color.set(1,1,1,1);
        this.textRenderer = textRenderer;
        this.game = game;
        fontGravity = 150;
    }

    public void setColor(float r, float g, float b, float a){
        color.set(r,g,b,a);
    }

    public void disableGravity(){
        fontGravity = 0;
    }

    public void setZ(float z){
        this.z = z;
    }

    public void setFading(float fadeDuration, float delay){
        // Zero alpha keeps the label invisible until setColor raises it.
        color.a = 0;
    }

    public void render(){
        //update the settings for the game's textrenderer
        textRenderer.setAlignment(textAlignment);
        textRenderer.setScale(currentFontScale);
        textRenderer.setColor(color.r, color.g, color.b, color.a);

        if(followCamera){
            textRenderer.setZ(z);
            textRenderer.renderText(game.getGraphicsSystem(), game.camera.getCenter().x + fontPosition.x, game.camera.getCenter().y + fontPosition.y, text);
        }
        else{
            textRenderer.setZ(z);
            textRenderer.renderText(game.getGraphicsSystem(), fontPosition.x, fontPosition.y, text);
        }

    }


    public void update(float deltaTime){


        // Scale falls by deltaTime / shrinkingSpeed; from 0.08 with speed 20 it reaches 0 after
        // 0.08 * 20 = 1.6 seconds, then stays clamped at 0.
        currentFontScale -= deltaTime / shrinkingSpeed;


        if(currentFontScale <= 0){
            currentFontScale = 0;
        }

        // Velocity gets gravity before the position moves: a y velocity of -100 becomes -25 after
        // a 0.5 second step, and that new value moves the label.
        fontVelocity.y += fontGravity * deltaTime;

        fontPosition.x += fontVelocity.x * deltaTime;
        fontPosition.y += fontVelocity.y * deltaTime;
    }

    enum FadeState {
        FADING_IN,
        FADING_OUT,
        FROZEN
    }
}
