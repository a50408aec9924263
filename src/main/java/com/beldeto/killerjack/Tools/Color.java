/*
 * Keeps four public float components that callers may change in place, directly or through set(),
 * instead of making a new Color.
 */
package com.beldeto.killerjack.Tools;

/**
 * An RGBA colour with components from 0 to 1.
 */
public class Color {

	public float r;
	public float g;
	public float b;
	public float a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public void set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
