/*
 * Batches 2D vertices of 8 floats each (x, y, RGBA color, u, v) and 16-bit indices in Java arrays.
 * On draw, it copies them into direct native-order buffers, uploads both to two GL buffers and
 * points the shader attributes at them. Call append methods, then draw, then clear before the next
 * batch. A GL context must be current at construction because buffers are generated there.
 */
package com.beldeto.killerjack.System;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VertexManager {
	private GraphicsSystem graphics;
	private static final int dimensions = 2;
	
	private float[] vertexArray;
	private short[] indexArray;
	/**
	 * Counts floats written, 8 per vertex.
	 */
	public int floatCount;
	private int indexCount;
	int vertexBytesAdded;
	int indexBytesAdded;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	final int[] buffers = new int[2];
	
	public VertexManager(GraphicsSystem graphics, int vertexCount, int indexCount) {
		this.graphics = graphics;
		// Holds vertexCount*16 floats, twice the 8 per vertex; for example, 100 vertices give 1600
		// floats. Appending beyond that throws ArrayIndexOutOfBoundsException.
		vertexArray = new float[vertexCount*dimensions*4*2];
		indexArray = new short[indexCount];
		this.floatCount = 0;
		this.indexCount = 0;
		vertexBytesAdded = 0;
		indexBytesAdded = 0;
		
		vertexBuffer= ByteBuffer.allocateDirect(vertexCount*dimensions*4*2*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		
		indexBuffer= ByteBuffer.allocateDirect(indexCount*2).order(ByteOrder.nativeOrder()).asShortBuffer();
		
        GLES20.glGenBuffers(2, buffers, 0);
	}
	
	public void appendVertexData(float x, float y, float r, float g, float b, float a, float u, float v) {
		vertexArray[floatCount++] = x;
		vertexArray[floatCount++] = y;
		vertexArray[floatCount++] = r;
		vertexArray[floatCount++] = g;
		vertexArray[floatCount++] = b;
		vertexArray[floatCount++] = a;
		vertexArray[floatCount++] = u;
		vertexArray[floatCount++] = v;
		// 8 floats × 4 bytes each = 32 bytes per vertex.
		vertexBytesAdded+=32;
	}
	
	public void appendIndexData(short x) {
		indexArray[indexCount++] = x; 
		indexBytesAdded+=2;
	}
	
	public void bindDynamic()
	{
	    vertexBuffer.put(vertexArray,0,floatCount);
	    indexBuffer.put(indexArray, 0, indexCount);
	 
	    // Rewinds after the bulk put so GL reads from the start, and so the next put also begins
	    // at 0.
	    vertexBuffer.position(0);
	    indexBuffer.position(0);
	    
	    // Each vertex: position (2 floats), color (4 floats), texture coords (2 floats) = 32 bytes
	    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
	    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBytesAdded, null, GLES20.GL_STREAM_DRAW);
	    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBytesAdded, vertexBuffer, GLES20.GL_STREAM_DRAW);
	    graphics.getShader().setVertexAttribute("position", 2, GLES20.GL_FLOAT, 32, 0);
	    // Byte offsets: color follows 2 position floats (8 bytes), and texture coords follow 6
	    // floats (24 bytes).
	    graphics.getShader().setVertexAttribute("color", 4, GLES20.GL_FLOAT, 32, 8);
	    graphics.getShader().setVertexAttribute("textureCoords", 2, GLES20.GL_FLOAT, 32, 24);
	    
	    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, buffers[1]);
	    GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBytesAdded, null, GLES20.GL_STREAM_DRAW);
	    GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBytesAdded, indexBuffer, GLES20.GL_STREAM_DRAW);
	}

	/**
	 * Only the counters reset; old array contents stay and are overwritten by later appends.
	 */
	public void clear() {
		vertexBytesAdded = 0;
		indexBytesAdded = 0;
		floatCount = 0;
		indexCount = 0;
	}
	
	public void draw() {
		bindDynamic();
		// The count is indexCount, the number of indices and not bytes, read from offset 0 of the
		// bound element buffer.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount,
                GLES20.GL_UNSIGNED_SHORT, 0);
	}
}
