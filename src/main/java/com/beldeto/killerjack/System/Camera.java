package com.beldeto.killerjack.System;

import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;
import com.beldeto.killerjack.Tools.Vector3;

/**
 * Orthographic, y-down camera that shows a fixed area of the virtual screen around its centre.
 *
 */
public class Camera {
	/**
	 * Offset added to the view in the projection only, so it never moves the centre, the upper-left
	 * corner or the bounds. Set every frame by the camera shake.
	 */
	public Vector2 shakeAmount;
	
	private float width;
	private float height;
	/**
	 * Live centre. Callers may edit x and y directly and then call setCenter.
	 */
	private Vector3 center;
	private Vector2 upperLeft;
	private Rectangle bounds;
	
	/**
	 * Creates a camera whose upper-left corner starts at (0,0).
	 * 
	 * @param width Visible width in virtual units.
	 * @param height Visible height in virtual units.
	 */
	Camera(float width, float height) {
		this.width = width;
		this.height = height;
		shakeAmount = new Vector2();
		center = new Vector3(width / 2f, height / 2f, 0);
		upperLeft = new Vector2();
		bounds = new Rectangle(center.x, center.y, width, height);
		setCenter(center.x, center.y, center.z);
	}
	
	/**
	 * Getter for the centre. The returned vector is the camera's own, not a copy.
	 * 
	 * @return Centre of the view.
	 */
	public Vector3 getCenter() {
		return center;
	}
	
	/**
	 * Getter for the upper-left corner, which is the centre minus half the view size.
	 * 
	 * @return Upper-left corner of the view.
	 */
	public Vector2 getUpperLeft() {
		return upperLeft;
	}
	
	/**
	 * Getter for the visible world rectangle (centre-based), used for culling.
	 * 
	 * @return Bounds of the view.
	 */
	public Rectangle getBounds() {
		return bounds;
	}
	
	/**
	 * Moves the camera and updates the upper-left corner and the bounds.
	 * 
	 * @param x Centre x.
	 * @param y Centre y.
	 * @param z Centre z (unused by the 2D projection).
	 */
	public void setCenter(float x, float y, float z) {
		center.x = x;
		center.y = y;
		center.z = z;
		upperLeft.set(x - width / 2f, y - height / 2f);
		bounds.set(x, y, width, height);
	}
	
	/**
	 * Writes the orthographic, y-down projection of the view, shifted by shakeAmount, in
	 * column-major order.
	 * 
	 * @param matrix Array of at least 16 floats to fill.
	 */
	void getProjection(float[] matrix) {
		float left = center.x - width / 2f + shakeAmount.x;
		float top = center.y - height / 2f + shakeAmount.y;
		for(int i=0; i<16; i++) {
			matrix[i] = 0;
		}
		// x maps left..left+width to -1..1, and y maps top..top+height to 1..-1.
		matrix[0] = 2f / width;
		matrix[5] = -2f / height;
		matrix[10] = -1f;
		matrix[12] = -(2f * left + width) / width;
		matrix[13] = (2f * top + height) / height;
		matrix[15] = 1f;
	}
}
