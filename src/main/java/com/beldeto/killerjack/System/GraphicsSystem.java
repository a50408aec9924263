package com.beldeto.killerjack.System;

import android.opengl.GLES20;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Queues draw calls during the frame and draws them, sorted by z, in one pass at its end.
 * Vertices are transformed on the CPU and batched per texture through a VertexManager.
 *
 */
public class GraphicsSystem {
	/**
	 * The VertexManager holds 2 * BATCH_SIZE vertices and BATCH_INDICES indices per batch.
	 */
	private static final int BATCH_SIZE = 4096;
	private static final int BATCH_VERTICES = BATCH_SIZE * 2;
	private static final int BATCH_INDICES = BATCH_VERTICES / 4 * 6;
	
	/**
	 * One queued draw. Entries are reused from frame to frame.
	 */
	private static final class DrawCall {
		RenderableObject2D object;
		float x, y, z;
		float r, g, b, a;
		float scaleX, scaleY;
		float rotation;
	}
	
	private Camera camera;
	private Shader shader;
	private VertexManager vertexManager;
	
	private static final Comparator<DrawCall> BY_Z = new Comparator<DrawCall>() {
		@Override
		public int compare(DrawCall a, DrawCall b) {
			return Float.compare(a.z, b.z);
		}
	};
	
	private DrawCall[] queue = new DrawCall[0];
	private int queueCount;
	
	/**
	 * Indices appended to the current batch (VertexManager keeps its own count private).
	 */
	private int batchIndexCount;
	private final float[] projection = new float[16];
	
	/**
	 * Creates the camera and the vertex manager. Call on the GL thread with a current context.
	 * 
	 * @param virtualWidth Width of the view in virtual units.
	 * @param virtualHeight Height of the view in virtual units.
	 */
	GraphicsSystem(float virtualWidth, float virtualHeight) {
		camera = new Camera(virtualWidth, virtualHeight);
		vertexManager = new VertexManager(this, BATCH_SIZE, BATCH_INDICES);
	}
	
	/**
	 * Rebuilds the GL objects after a new context is created: a new vertex manager, and every
	 * live texture uploaded again. Call on the GL thread before the game resumes.
	 */
	void newContext() {
		vertexManager = new VertexManager(this, BATCH_SIZE, BATCH_INDICES);
		Texture.reloadAll();
	}
	
	/**
	 * Getter for the camera.
	 * 
	 * @return The camera, which is the same for the whole game.
	 */
	public Camera getCamera() {
		return camera;
	}
	
	/**
	 * Sets the shader used by the next flush.
	 * 
	 * @param s Shader with the attributes position, color and textureCoords.
	 */
	public void setShader(Shader s) {
		shader = s;
	}
	
	/**
	 * Getter for the shader.
	 * 
	 * @return Shader used for drawing.
	 */
	public Shader getShader() {
		return shader;
	}
	
	/**
	 * Queues an object with its own scale and colour.
	 * 
	 * @param o Object to draw.
	 * @param x Anchor x: the centre if the object is centred, else its upper-left corner.
	 * @param y Anchor y.
	 * @param z Draw order; lower is drawn first, equal values keep call order.
	 */
	public void renderObject(RenderableObject2D o, float x, float y, float z) {
		renderObject(o, x, y, z, 1, 1, 1, 1, 1, 1, 0);
	}
	
	/**
	 * Queues an object with an extra scale.
	 * 
	 * @param scaleX Multiplies the object's own x scale; negative mirrors.
	 * @param scaleY Multiplies the object's own y scale; negative mirrors.
	 */
	public void renderObject(RenderableObject2D o, float x, float y, float z, float scaleX, float scaleY) {
		renderObject(o, x, y, z, 1, 1, 1, 1, scaleX, scaleY, 0);
	}
	
	/**
	 * Queues an object with an extra colour and scale.
	 * 
	 * @param r Multiplies the object's own colour and the texture.
	 */
	public void renderObject(RenderableObject2D o, float x, float y, float z, float r, float g, float b, float a,
			float scaleX, float scaleY) {
		renderObject(o, x, y, z, r, g, b, a, scaleX, scaleY, 0);
	}
	
	/**
	 * Queues an object. Nothing is drawn until the flush at the end of the frame.
	 * 
	 * @param o Object to draw.
	 * @param x Anchor x: the centre if the object is centred, else its upper-left corner.
	 * @param y Anchor y.
	 * @param z Draw order; lower is drawn first, equal values keep call order.
	 * @param r Red, multiplying the object's own colour and the texture.
	 * @param g Green.
	 * @param b Blue.
	 * @param a Alpha.
	 * @param scaleX Multiplies the object's own x scale; negative mirrors.
	 * @param scaleY Multiplies the object's own y scale; negative mirrors.
	 * @param rotationDeg Rotation about the anchor in degrees, clockwise on the y-down screen.
	 */
	public void renderObject(RenderableObject2D o, float x, float y, float z, float r, float g, float b, float a,
			float scaleX, float scaleY, float rotationDeg) {
		if(queueCount == queue.length) {
			int newLength = Math.max(256, queue.length * 2);
			DrawCall[] grown = new DrawCall[newLength];
			System.arraycopy(queue, 0, grown, 0, queueCount);
			for(int i=queueCount; i<newLength; i++) {
				grown[i] = new DrawCall();
			}
			queue = grown;
		}
		DrawCall call = queue[queueCount++];
		call.object = o;
		call.x = x;
		call.y = y;
		call.z = z;
		call.r = r;
		call.g = g;
		call.b = b;
		call.a = a;
		call.scaleX = scaleX;
		call.scaleY = scaleY;
		call.rotation = rotationDeg;
	}
	
	/**
	 * Draws everything queued this frame, sorted by z, then empties the queue. Call on the GL
	 * thread once per frame, after the game has updated.
	 */
	void flush() {
		if(shader == null || queueCount == 0) {
			clearQueue();
			return;
		}
		// A stable sort, so equal z keeps call order.
		Arrays.sort(queue, 0, queueCount, BY_Z);
		
		shader.bindProgram();
		camera.getProjection(projection);
		shader.setUniformMatrix4("projection", projection);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(shader.getUniform("textureSampler"), 0);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		Texture batchTexture = null;
		vertexManager.clear();
		batchIndexCount = 0;
		for(int i=0; i<queueCount; i++) {
			DrawCall call = queue[i];
			RenderableObject2D o = call.object;
			// Untextured objects are never drawn by the game, and objects too big for a batch
			// cannot be drawn at all.
			if(o == null || o.texture == null || o.vertexCount > BATCH_VERTICES || o.indices.length > BATCH_INDICES) continue;
			if(o.texture != batchTexture
					|| vertexManager.floatCount / RenderableObject2D.VERTEX_SIZE + o.vertexCount > BATCH_VERTICES
					|| batchIndexCount + o.indices.length > BATCH_INDICES) {
				drawBatch(batchTexture);
				batchTexture = o.texture;
			}
			appendObject(call);
		}
		drawBatch(batchTexture);
		clearQueue();
	}
	
	/**
	 * Draws and empties the current batch, if it holds anything.
	 */
	private void drawBatch(Texture texture) {
		if(texture != null && batchIndexCount > 0) {
			texture.bind();
			vertexManager.draw();
		}
		vertexManager.clear();
		batchIndexCount = 0;
	}
	
	/**
	 * Transforms the vertices of one draw call into the current batch. Per vertex: subtract the
	 * anchor offset, scale, rotate, then translate to (x, y).
	 */
	private void appendObject(DrawCall call) {
		RenderableObject2D o = call.object;
		float[] v = o.vertices;
		float offsetX = o.centered ? o.size.x / 2f : 0;
		float offsetY = o.centered ? o.size.y / 2f : 0;
		float sx = call.scaleX * o.scaleX;
		float sy = call.scaleY * o.scaleY;
		float cos = 1, sin = 0;
		if(call.rotation != 0) {
			double radians = Math.toRadians(call.rotation);
			cos = (float) Math.cos(radians);
			sin = (float) Math.sin(radians);
		}
		float r = call.r * o.red;
		float g = call.g * o.green;
		float b = call.b * o.blue;
		float a = call.a * o.alpha;
		float invWidth = 1f / o.texture.getWidth();
		float invHeight = 1f / o.texture.getHeight();
		int base = vertexManager.floatCount / RenderableObject2D.VERTEX_SIZE;
		
		for(int i=0; i<o.vertexCount; i++) {
			int k = i * RenderableObject2D.VERTEX_SIZE;
			float px = (v[k] - offsetX) * sx;
			float py = (v[k+1] - offsetY) * sy;
			vertexManager.appendVertexData(
					px * cos - py * sin + call.x,
					px * sin + py * cos + call.y,
					v[k+2] * r, v[k+3] * g, v[k+4] * b, v[k+5] * a,
					v[k+6] * invWidth, v[k+7] * invHeight);
		}
		short[] indices = o.indices;
		for(int i=0; i<indices.length; i++) {
			vertexManager.appendIndexData((short) (indices[i] + base));
		}
		batchIndexCount += indices.length;
	}
	
	/**
	 * Forgets the queued calls, dropping the object references so they are not kept alive.
	 */
	private void clearQueue() {
		for(int i=0; i<queueCount; i++) {
			queue[i].object = null;
		}
		queueCount = 0;
	}
}
