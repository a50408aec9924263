package com.beldeto.killerjack.System;

import com.beldeto.killerjack.Tools.Vector2;

/**
 * Drawable 2D mesh: vertices of (x, y, r, g, b, a, u, v) with u, v in texels, plus triangle
 * indices, a base scale, a base colour and an anchor.
 *
 */
public class RenderableObject2D {
	/**
	 * Floats stored per vertex: x, y, r, g, b, a, u, v.
	 */
	static final int VERTEX_SIZE = 8;
	
	/**
	 * Unscaled size of the object, used as the anchor offset when centred.
	 */
	public Vector2 size;
	
	/**
	 * Null for untextured objects, which are never drawn.
	 */
	Texture texture;
	float[] vertices;
	short[] indices;
	int vertexCount;
	boolean centered;
	float scaleX, scaleY;
	float red, green, blue, alpha;
	
	/**
	 * Creates an untextured object.
	 * 
	 * @param vertexCount Number of vertices.
	 */
	public RenderableObject2D(int vertexCount) {
		this(null, vertexCount);
	}
	
	/**
	 * Creates a textured object. Defaults: scale (1,1), white, not centred.
	 * 
	 * @param texture Texture sampled by the u, v of each vertex.
	 * @param vertexCount Number of vertices.
	 */
	public RenderableObject2D(Texture texture, int vertexCount) {
		this.texture = texture;
		this.vertexCount = vertexCount;
		vertices = new float[vertexCount * VERTEX_SIZE];
		indices = new short[0];
		size = new Vector2();
		scaleX = 1;
		scaleY = 1;
		red = green = blue = alpha = 1;
	}
	
	/**
	 * Sets every attribute of one vertex.
	 * 
	 * @param i Vertex index.
	 * @param u Texture x in texels.
	 * @param v Texture y in texels.
	 */
	public void setVertexAttributes(int i, float x, float y, float r, float g, float b, float a, float u, float v) {
		int o = i * VERTEX_SIZE;
		vertices[o] = x;
		vertices[o+1] = y;
		vertices[o+2] = r;
		vertices[o+3] = g;
		vertices[o+4] = b;
		vertices[o+5] = a;
		vertices[o+6] = u;
		vertices[o+7] = v;
	}
	
	/**
	 * Sets the triangle list; the array is kept, not copied.
	 * 
	 * @param idx Vertex indices, three per triangle.
	 */
	public void setIndexData(short[] idx) {
		indices = idx;
	}
	
	/**
	 * Multiplies the vertex positions and sets size to the resulting extent, so the unit quad
	 * becomes sx by sy.
	 * 
	 * @param sx Factor for x.
	 * @param sy Factor for y.
	 */
	public void scaleVertices(float sx, float sy) {
		float minX = 0, minY = 0, maxX = 0, maxY = 0;
		for(int i=0; i<vertexCount; i++) {
			int o = i * VERTEX_SIZE;
			vertices[o] *= sx;
			vertices[o+1] *= sy;
			if(i == 0 || vertices[o] < minX) minX = vertices[o];
			if(i == 0 || vertices[o] > maxX) maxX = vertices[o];
			if(i == 0 || vertices[o+1] < minY) minY = vertices[o+1];
			if(i == 0 || vertices[o+1] > maxY) maxY = vertices[o+1];
		}
		size.set(maxX - minX, maxY - minY);
	}
	
	/**
	 * Reads the texture coordinates of one vertex.
	 * 
	 * @param i Vertex index.
	 * @param out Receives (u, v) in texels.
	 */
	public void getVertexTextureCoords(int i, Vector2 out) {
		out.set(vertices[i * VERTEX_SIZE + 6], vertices[i * VERTEX_SIZE + 7]);
	}
	
	/**
	 * Chooses the anchor used when drawing.
	 * 
	 * @param c True to anchor at the centre, false for the upper-left corner.
	 */
	public void setCentered(boolean c) {
		centered = c;
	}
	
	/**
	 * Sets the base scale, which multiplies the scale given when drawing.
	 * 
	 * @param sx Scale in x; negative mirrors.
	 * @param sy Scale in y; negative mirrors.
	 */
	public void scale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}
	
	/**
	 * Sets the base colour, which multiplies the texture, the vertex colours and the colour given
	 * when drawing.
	 */
	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}
}
