/*
 * Turns touch input into two virtual sticks whose grab circles are centred at 20% and 80% of the
 * screen width, at 70% of its height. A DOWN touch within the grab radius of a centre claims that
 * stick for its touch id and moves the stick's origin to the touch point. Later events with that
 * id move the knob, and UP returns the knob to the origin. At the end of each update the knob is
 * pulled back to at most travelDistance from its origin, so the getters read offsets in units of
 * travelDistance, while render adds the camera's upper-left corner to these screen positions.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.Camera;
import com.beldeto.killerjack.System.GraphicsSystem;
import com.beldeto.killerjack.System.InputSystem;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.List;

public class JoystickSystem {

	InputSystem inputSystem;
	GraphicsSystem graphicsSystem;
	Camera camera;
	
	float joystick1Angle = 0;
	float joystick2Angle = 0;
		
	/**
	 * -1 means no touch owns the stick; the pressed checks test for this value.
	 */
	int joystick1TouchId = -1;
	int joystick2TouchId = -1;
	
	/**
	 * Maximum knob offset in screen units; the getters divide by it, so an offset of 16 reads as 1
	 * and 8 reads as 0.5.
	 */
	int travelDistance = 16;
	int joystickBoundaryCircleRadius = 96;
	
	Vector2 travel1Distance;
	Vector2 travel2Distance;	
	
	Vector2 joystick1StartPosition;
	Vector2 joystick2StartPosition;
	
	Vector2 joystick1CurrentPosition;
	Vector2 joystick2CurrentPosition;

	/**
	 * Fixed grab centres; update never moves them, unlike the start positions, so a new grab is
	 * always tested against the original spot.
	 */
	Vector2 joystick1BoundaryCircleStart;
	Vector2 joystick2BoundaryCircleStart;

	public JoystickSystem(Game game) {
		inputSystem = game.getInputSystem();
		graphicsSystem = game.getGraphicsSystem();
		camera = game.camera;
		
		travel1Distance = new Vector2();
		travel2Distance = new Vector2();
		
		// On a 420×235 screen stick 1 sits at (84, 164.5) and stick 2 at (336, 164.5).
		joystick1StartPosition = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2StartPosition = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);
		
		joystick1CurrentPosition = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2CurrentPosition = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);
		
		joystick1BoundaryCircleStart = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2BoundaryCircleStart = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);		
	}
	
	/**
	 * Rebuilds every vector, undoing origin moves from earlier touches; loadLevel calls it so a
	 * new level starts with both sticks released.
	 */
	public void reset() {
		joystick1Angle = 0;
		joystick2Angle = 0;
			
		joystick1TouchId = -1;
		joystick2TouchId = -1;
		
		travelDistance = 16;
		joystickBoundaryCircleRadius = 96;
				
		travel1Distance = new Vector2();
		travel2Distance = new Vector2();
		
		joystick1StartPosition = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2StartPosition = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);
		
		joystick1CurrentPosition = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2CurrentPosition = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);

		joystick1BoundaryCircleStart = new Vector2(Global.screenWidth * .2f, Global.screenHeight * .70f);
		joystick2BoundaryCircleStart = new Vector2(Global.screenWidth * .8f, Global.screenHeight * .70f);
	}
	
	public void update(List<TouchEvent> touchEvents) {
		
		for(TouchEvent event : touchEvents) {						
			if (event.action == TouchEvent.TouchAction.DOWN) {
				if (event.position.dist(joystick1BoundaryCircleStart) <= joystickBoundaryCircleRadius) {
					joystick1TouchId = event.id;
					joystick1StartPosition.set(event.position.x, event.position.y);
				}
				
				if (event.position.dist(joystick2BoundaryCircleStart) <= joystickBoundaryCircleRadius) {
					joystick2TouchId = event.id;					
					joystick2StartPosition.set(event.position.x, event.position.y);
				}
			}
			
			// UP is handled before the position copy below, so the cleared id no longer matches
			// and the knob stays at its origin.
			if (event.action == TouchEvent.TouchAction.UP) {
				if (event.id == joystick1TouchId) {
					joystick1CurrentPosition.set(joystick1StartPosition);
					joystick1TouchId = -1;
				}
				
				if (event.id == joystick2TouchId) {
					joystick2CurrentPosition.set(joystick2StartPosition);
					joystick2TouchId = -1;
				}				
			}
			
			// This also runs for the DOWN that just claimed the stick, so the knob starts on the
			// origin with zero offset.
			if (event.id == joystick1TouchId) {
				joystick1CurrentPosition.set(event.position);
			}

			if (event.id == joystick2TouchId) {
				joystick2CurrentPosition.set(event.position);
			}
		}
		
		// Clamp the stick to the maximum travel distance around its start position
		float joystick1Distance = joystick1StartPosition.dist(joystick1CurrentPosition);
		joystick1Angle = joystick1StartPosition.angleTo(joystick1CurrentPosition);

		// Example: origin (84, 164.5), finger moved to (114, 164.5): the distance of 30 is past
		// 16, so the knob is placed 16 from the origin and getX1 reads 1.
		if (joystick1Distance >= travelDistance) {
			travel1Distance.set(travelDistance, 0);
			travel1Distance.rotate(joystick1Angle);
		
			joystick1CurrentPosition.set(joystick1StartPosition);
			joystick1CurrentPosition.add(travel1Distance);
		}		
		
		float joystick2Distance = joystick2StartPosition.dist(joystick2CurrentPosition);
		joystick2Angle = joystick2StartPosition.angleTo(joystick2CurrentPosition);
		
		if (joystick2Distance >= travelDistance) {
			travel2Distance.set(travelDistance, 0);
			travel2Distance.rotate(joystick2Angle);
		
			joystick2CurrentPosition.set(joystick2StartPosition);
			joystick2CurrentPosition.add(travel2Distance);
		}		
	}	

	public boolean joystick1Pressed() {
		return joystick1TouchId != -1;
	}
	
	public boolean joystick2Pressed() {
		return joystick2TouchId != -1;
	}	
	
	/**
	 * Component offset in travelDistance units, within -1..1 after clamping and 0 once released.
	 */
	public float getX1() {
		return (joystick1CurrentPosition.x - joystick1StartPosition.x) / travelDistance;
	}
	
	public float getY1() {
		return (joystick1CurrentPosition.y - joystick1StartPosition.y) / travelDistance;
	}
	
	public float getX2() {
		return (joystick2CurrentPosition.x - joystick2StartPosition.x) / travelDistance;
	}
	
	public float getY2() {
		return (joystick2CurrentPosition.y - joystick2StartPosition.y) / travelDistance;
	}	

	/**
	 * Returns the magnitude of the stored angle, so equal positive and negative angles give the
	 * same value.
	 */
	public float getAngle1() {
		return Math.abs(joystick1Angle);
	}
	
	public float getDistance1() {
		float x = (joystick1CurrentPosition.x - joystick1StartPosition.x) / travelDistance;
		float y = (joystick1CurrentPosition.y - joystick1StartPosition.y) / travelDistance;
		
		return (float)(Math.sqrt(x*x+y*y));
	}	
	
	public float getDistance2() {
		float x = (joystick2CurrentPosition.x - joystick2StartPosition.x) / travelDistance;
		float y = (joystick2CurrentPosition.y - joystick2StartPosition.y) / travelDistance;
		
		return (float)(Math.sqrt(x*x+y*y));		
	}	
	
	public float getAngle2() {
		return Math.abs(joystick2Angle);
	}

	
	public void render() {
		if (joystick1Pressed()) {
			graphicsSystem.renderObject(AssetManager.joystick, camera.getUpperLeft().x + joystick1CurrentPosition.x, camera.getUpperLeft().y + joystick1CurrentPosition.y, Global.Layer.HUD_LAYER.ordinal());
		}
		
		if (joystick2Pressed()) {
			graphicsSystem.renderObject(AssetManager.joystick, camera.getUpperLeft().x + joystick2CurrentPosition.x, camera.getUpperLeft().y + joystick2CurrentPosition.y, Global.Layer.HUD_LAYER.ordinal());
		}		
	}	
}
