package com.beldeto.killerjack.Tools;

/**
 * A 2D vector in art pixels. Y grows downward, and angles are in degrees within [0, 360), with 0
 * pointing along +x and 90 pointing up the screen (-y).
 */
public class Vector2 {

	public float x;
	public float y;

	/**
	 * Needed by Pool, which creates its objects through the no-argument constructor.
	 */
	public Vector2() {
		x = 0;
		y = 0;
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(Vector2 v) {
		x = v.x;
		y = v.y;
	}

	public void add(Vector2 v) {
		x += v.x;
		y += v.y;
	}

	public void add(float x, float y) {
		this.x += x;
		this.y += y;
	}

	public void mult(float s) {
		x *= s;
		y *= s;
	}

	/**
	 * Scales to unit length. A zero vector is left as it is.
	 */
	public void normalize() {
		float length = (float) Math.sqrt(x * x + y * y);

		if (length != 0) {
			x /= length;
			y /= length;
		}
	}

	/**
	 * Turns the vector by deg degrees, the same way angle() counts, so (1, 0) turned by 90 becomes
	 * (0, -1).
	 */
	public void rotate(float deg) {
		double rad = Math.toRadians(deg);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float newX = x * cos + y * sin;
		float newY = -x * sin + y * cos;

		x = newX;
		y = newY;
	}

	/**
	 * Sets the unit vector pointing at deg degrees: (cos deg, -sin deg). 90 gives (0, -1).
	 */
	public void setFromAngle(float deg) {
		double rad = Math.toRadians(deg);
		x = (float) Math.cos(rad);
		y = (float) -Math.sin(rad);
	}

	/**
	 * Returns the angle in [0, 360). (0, -1) gives 90. A zero vector gives 0.
	 */
	public float angle() {
		return angleOf(x, y);
	}

	/**
	 * Returns the angle of the vector from this point to p, in [0, 360).
	 */
	public float angleTo(Vector2 p) {
		return angleOf(p.x - x, p.y - y);
	}

	public float dist(Vector2 p) {
		float dx = p.x - x;
		float dy = p.y - y;

		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float angleOf(float dx, float dy) {
		if (dx == 0 && dy == 0) {
			return 0;
		}

		// y points down, so it is negated to make 90 degrees point up the screen.
		float angle = (float) Math.toDegrees(Math.atan2(-dy, dx));

		if (angle < 0) {
			angle += 360;
		}
		// A tiny negative angle plus 360 can round up to exactly 360 in float.
		if (angle >= 360) {
			angle -= 360;
		}
		// This also turns -0 into 0.
		if (angle == 0) {
			return 0;
		}
		return angle;
	}
}
