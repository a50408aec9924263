/*
 * Checks Vector2's angle rules: degrees count counter-clockwise on a screen whose y points down,
 * so (0, -1) is 90, and results stay in [0, 360). setFromAngle and rotate turn the same way that
 * angle counts.
 */
package com.beldeto.killerjack.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Vector2Test {
	private static final float EPS = 1e-4f;

	@Test
	public void anglesCountUpTheScreenWithinZeroTo360() {
		assertEquals(0, new Vector2(1, 0).angle(), EPS);
		assertEquals(90, new Vector2(0, -1).angle(), EPS);
		assertEquals(180, new Vector2(-1, 0).angle(), EPS);
		assertEquals(270, new Vector2(0, 1).angle(), EPS);
		// The zero vector gives exactly 0.
		assertEquals(0, new Vector2(0, 0).angle(), 0);
		// A tiny positive y lies just clockwise of 0, so the result must stay below 360, not reach
		// it.
		float almostFull = new Vector2(1, 1e-9f).angle();
		assertTrue(almostFull >= 0 && almostFull < 360);
		// angleTo is the angle from this to the other: (10, 0) minus (10, 10) is (0, -10), which
		// is 90, and (5, 15) minus (10, 10) is (-5, 5), which is 225.
		assertEquals(90, new Vector2(10, 10).angleTo(new Vector2(10, 0)), EPS);
		assertEquals(225, new Vector2(10, 10).angleTo(new Vector2(5, 15)), EPS);
	}

	@Test
	public void setFromAngleAndRotateTurnTheWayAngleCounts() {
		Vector2 v = new Vector2();
		v.setFromAngle(90);
		assertEquals(0, v.x, EPS);
		assertEquals(-1, v.y, EPS);
		v.setFromAngle(200);
		assertEquals(200, v.angle(), EPS);

		Vector2 r = new Vector2(2, 0);
		r.rotate(90);
		assertEquals(0, r.x, EPS);
		assertEquals(-2, r.y, EPS);
		r.setFromAngle(30);
		r.rotate(45);
		// 30 + 45 gives 75.
		assertEquals(75, r.angle(), EPS);
	}
}
