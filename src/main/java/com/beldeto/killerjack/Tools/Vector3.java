/*
 * Mutable holder of three public float coordinates; the no-argument constructor starts them at
 * zero.
 */
package com.beldeto.killerjack.Tools;

public class Vector3 {

	public float x;
	public float y;
	public float z;

	public Vector3() {
		x = 0;
		y = 0;
		z = 0;
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
