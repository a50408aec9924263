package com.beldeto.killerjack.Tools;

import com.beldeto.killerjack.System.TouchEvent;

import java.util.ArrayList;

/**
 * A rectangular touch area in world coordinates. The constructor, set() and setUpperLeft() come
 * from Rectangle, so the position is the button's center.
 */
public class Button extends Rectangle {

	private boolean clickedDown;
	private boolean heldDown;
	// Pointer that pressed the button, or -1 when it is not held.
	private int heldPointerId;

	public Button(float centerX, float centerY, float w, float h) {
		super(centerX, centerY, w, h);
		clickedDown = false;
		heldDown = false;
		heldPointerId = -1;
	}

	/**
	 * Hit-tests this frame's events, in order, against the current bounds using their world
	 * position. isClickedDown() is true until the next call only if a DOWN landed inside during
	 * this call. The button stays held until the pointer that pressed it goes UP.
	 */
	public void update(ArrayList<TouchEvent> events) {
		clickedDown = false;

		for (int i = 0; i < events.size(); i++) {
			TouchEvent event = events.get(i);

			if (event.action == TouchEvent.TouchAction.DOWN) {
				if (pointInside(event.worldPosition.x, event.worldPosition.y)) {
					clickedDown = true;
					heldDown = true;
					heldPointerId = event.id;
				}
			}
			else if (event.action == TouchEvent.TouchAction.UP) {
				if (heldDown && event.id == heldPointerId) {
					heldDown = false;
					heldPointerId = -1;
				}
			}
		}
	}

	/**
	 * True only after an update() in which a DOWN landed inside.
	 */
	public boolean isClickedDown() {
		return clickedDown;
	}

	/**
	 * True from a DOWN inside until the same pointer goes UP, wherever it is then.
	 */
	public boolean isHeldDown() {
		return heldDown;
	}

	public Rectangle getBounds() {
		return this;
	}

	/**
	 * Returns the center, which is the live position vector.
	 */
	public Vector2 getPosition() {
		return position;
	}
}
