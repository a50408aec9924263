package com.beldeto.killerjack.System;

/**
 * Storage for a 3D mesh: vertices of (x, y, z, r, g, b, a, u, v) plus triangle indices. It is
 * never drawn.
 *
 */
public class RenderableObject3D {
	/**
	 * Floats stored per vertex: x, y, z, r, g, b, a, u, v.
	 */
	static final int VERTEX_SIZE = 9;
	
	/**
	 * May be null for an untextured mesh.
	 */
	Texture texture;
	float[] vertices;
	short[] indices;
	
	/**
	 * Creates an empty mesh.
	 * 
	 * @param texture Texture, or null.
	 * @param vertexCount Number of vertices.
	 */
	public RenderableObject3D(Texture texture, int vertexCount) {
		this.texture = texture;
		vertices = new float[vertexCount * VERTEX_SIZE];
		indices = new short[0];
	}
	
	/**
	 * Sets every attribute of one vertex.
	 * 
	 * @param i Vertex index.
	 */
	public void setVertexAttributes(int i, float x, float y, float z, float r, float g, float b, float a, float u, float v) {
		int o = i * VERTEX_SIZE;
		vertices[o] = x;
		vertices[o+1] = y;
		vertices[o+2] = z;
		vertices[o+3] = r;
		vertices[o+4] = g;
		vertices[o+5] = b;
		vertices[o+6] = a;
		vertices[o+7] = u;
		vertices[o+8] = v;
	}
	
	/**
	 * Sets the triangle list; the array is kept, not copied.
	 * 
	 * @param idx Vertex indices, three per triangle.
	 */
	public void setIndexData(short[] idx) {
		indices = idx;
	}
}
