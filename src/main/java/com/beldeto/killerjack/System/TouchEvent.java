package com.beldeto.killerjack.System;

import com.beldeto.killerjack.Tools.Vector2;

/**
 * One touch of one pointer, as handed to the game by InputSystem.
 *
 */
public class TouchEvent {
	public enum TouchAction { DOWN, UP, MOVE, NONE }
	
	public TouchAction action = TouchAction.NONE;
	/**
	 * Pointer id of the finger, 0 or more.
	 */
	public int id;
	/**
	 * Position on the screen in virtual units.
	 */
	public Vector2 position = new Vector2();
	/**
	 * Camera upper-left plus position, so the point in the world under the finger.
	 */
	public Vector2 worldPosition = new Vector2();
}
