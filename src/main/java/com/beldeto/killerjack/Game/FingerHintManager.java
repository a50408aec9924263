/*
 * Draws two fading finger icons that circle near the screen corners until the player has used both
 * joysticks. update advances the angles and alpha values through a fade-in state and a displaying
 * state. render draws each finger relative to the camera's upper-left corner. Both stop working
 * once showHints turns false.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Tools.Vector2;

/**
 * This class is responsible for displaying fading fingers to inform the user which finger
 * should touch which part of the screen.
 */

public class FingerHintManager {
    Game game;
    
    /**
     * Start positions are in screen units and become world positions in render by adding the
     * camera's upper-left corner.
     */
    Vector2 finger1StartPosition;
    Vector2 finger2StartPosition;
    Vector2 finger1MovePosition;
    Vector2 finger2MovePosition;

    float finger1Angle;
    float finger2Angle;

    float finger1Alpha;
    float finger2Alpha;

    boolean finger1Dissapearing;
    boolean finger2Dissapearing;

    /**
     * Total seconds each joystick has been pushed past 0.3; the time adds up across separate
     * pushes and is never reset.
     */
    float joystick1MovedTime;
    float joystick2MovedTime;

    enum State {
        FINGERS_FADING_IN, FINGERS_DISPLAYING;
    }
    
    State state;

    /**
     * Cleared by update once both fingers have faded out, which stops both update and render for
     * good.
     */
    public boolean showHints;

    public FingerHintManager(Game game) {
        this.game = game;

        finger1StartPosition = new Vector2(20f, Global.screenHeight - 20f);
        finger2StartPosition = new Vector2(Global.screenWidth - 20f, Global.screenHeight - 20f);

        finger1MovePosition = new Vector2();
        finger2MovePosition = new Vector2();

        finger1Angle = 0f;
        finger2Angle = 0f;

        finger1Alpha = 0f;
        finger2Alpha = 0f;

        finger1Dissapearing = false;
        finger2Dissapearing = false;

        joystick1MovedTime = 0f;
        joystick2MovedTime = 0f;

        this.state = State.FINGERS_FADING_IN;
        showHints = true;
    }

    public void update(float delta) {
        if(showHints) {
            // The fingers circle in opposite directions at 180 degrees per second, so each full
            // circle takes 2 seconds.
            finger1Angle -= delta * 180f; //Half of a circle per second
            finger2Angle += delta * 180f;

            finger1MovePosition.setFromAngle(finger1Angle);
            finger2MovePosition.setFromAngle(finger2Angle);
            // The angle becomes a circular offset scaled by 30, which render adds to each start
            // position.
            finger1MovePosition.mult(30f);
            finger2MovePosition.mult(30f);

            if(state == State.FINGERS_FADING_IN) {
                finger1Alpha += (delta / 3f); //3 sec for fading in
                finger2Alpha += (delta / 3f);

                // Both alphas grow by the same amount each frame, so checking only finger1Alpha
                // ends the fade-in for both.
                if(finger1Alpha >= 1f) {
                    finger1Alpha = 1f;
                    state = State.FINGERS_DISPLAYING;
                }
            }

            // Not an else: on the frame the fade-in completes, the displaying logic already runs.
            if(state == State.FINGERS_DISPLAYING) {
                //Joysticks were moved:
                if(game.joystickSystem.getDistance1() > 0.3f) {
                    joystick1MovedTime += delta;
                }
                if(game.joystickSystem.getDistance2() > 0.3f) {
                    joystick2MovedTime += delta;
                }

                // Each finger starts fading independently once its own joystick has been used for
                // more than 2 seconds in total.
                if(joystick1MovedTime > 2f) {
                    finger1Dissapearing = true;
                }
                if(joystick2MovedTime > 2f) {
                    finger2Dissapearing = true;
                }

                //1 second for fading out
                if(finger1Dissapearing) {
                    finger1Alpha -= delta;
                    if(finger1Alpha < 0f) {
                        finger1Alpha = 0f;
                    }
                }
                if(finger2Dissapearing) {
                    finger2Alpha -= delta;
                    if(finger2Alpha < 0f) {
                        finger2Alpha = 0f;
                    }
                }

                // Only reached in the displaying state, and both alphas are clamped to exactly 0,
                // so this equality test is reliable.
                if(finger1Alpha == 0f && finger2Alpha == 0f) {
                    showHints = false;
                }
            }
        }
    }

    public void render() {
        if(showHints) {
            // The two fingers use mirrored horizontal scales (-0.7 and 0.7) and opposite rotations
            // (45 and -45 degrees) so they point toward each other's side. Alpha comes from the
            // fade state.
            if(finger1Alpha > 0f) {
                game.getGraphicsSystem().renderObject(AssetManager.finger,
                        game.camera.getUpperLeft().x + finger1StartPosition.x + finger1MovePosition.x,
                        game.camera.getUpperLeft().y + finger1StartPosition.y + finger1MovePosition.y,
                        Global.Layer.HUD_LAYER.ordinal(), 1f, 1f, 1f, finger1Alpha, -0.7f, 0.7f, 45f);
            }
            if(finger2Alpha > 0f) {
                game.getGraphicsSystem().renderObject(AssetManager.finger,
                        game.camera.getUpperLeft().x + finger2StartPosition.x + finger2MovePosition.x,
                        game.camera.getUpperLeft().y + finger2StartPosition.y + finger2MovePosition.y,
                        Global.Layer.HUD_LAYER.ordinal(), 1f, 1f, 1f, finger2Alpha, 0.7f, 0.7f, -45f);
            }
        }
    }
}
