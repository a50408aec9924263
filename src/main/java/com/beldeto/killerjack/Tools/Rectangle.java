/*
 * Models an axis-aligned box anchored at its center and caches its four edges. Top is center y
 * minus half the height, so y grows downward. Every mutator recomputes the cached edges through
 * updateSides. intersects does not need those edges, since it works from centers and sizes.
 */
package com.beldeto.killerjack.Tools;

public class Rectangle {
	// this assumes the pivot for the rectangle is always the center
	
	public Vector2 position;
	public float width;
	public float height;
	public float halfWidth;
	public float halfHeight;

	public float top;
	public float bottom;
	public float left;
	public float right;

	public Rectangle(float centerx, float centery, float width, float height) {
		// assumes center position is the center of the rectangle
		position = new Vector2(centerx, centery);
		this.width = width;
		this.height = height;
		halfWidth = width / 2f;
		halfHeight = height / 2f;

		updateSides();
	}

	public void updateSides() {
		top = position.y - (height / 2);
		bottom = position.y + (height / 2);
		left = position.x - (width / 2);
		right = position.x + (width / 2);
	}

	public float top() {
		return top;
	}

	public float bottom() {
		return bottom;
	}

	public float left() {
		return left;
	}

	public float right() {
		return right;
	}

	public boolean intersects(Rectangle rect) {

		// Overlap test on the doubled center distance: widths 4 and 6 with centers 5 apart give 10
		// < 10, which is false, so touching edges do not intersect.
		if (Math.abs(position.x - rect.position.x) * 2 < (width + rect.width)) {
			if (Math.abs(position.y - rect.position.y) * 2 < (height + rect.height))
				return true;
		}
		return false;
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
		updateSides();
	}

	/**
	 * Bounds are inclusive, so points exactly on an edge count as inside.
	 */
	public boolean pointInside(float x, float y) {
			return ( x >= left() &&
					x <= right() &&
					y >= top() &&
					y <= bottom() );
	}

	/**
	 * Converts the corner to a center: x 0 with width 10 gives center x 5.
	 */
	public void setUpperLeft(float x, float y) {
		this.position.set(halfWidth + x, halfHeight + y);
		updateSides();
	}

	public void set(float x, float y, float width, float height) {
		position.set(x, y);
		this.width = width;
		this.height = height;
		halfWidth = width / 2f;
		halfHeight = height / 2f;

		updateSides();
	}
}
