package com.beldeto.killerjack.System;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity that hosts the game: it shows an OpenGL ES 2.0 view, renders on its thread and
 * hands the game its systems. The game overrides creating, resuming, pausing and updating.
 *
 */
public abstract class GameSystem extends Activity implements GLSurfaceView.Renderer {
	private GLSurfaceView glSurfaceView;
	private GraphicsSystem graphicsSystem;
	private InputSystem inputSystem;
	private FileIOSystem fileIOSystem;
	private long lastFrameTime;
	
	/**
	 * Runs once, on the first surface, to build the game.
	 */
	protected abstract void creating();
	
	/**
	 * Runs on every new surface, after creating or after the context was lost.
	 */
	protected abstract void resuming();
	
	/**
	 * Runs when the activity pauses, possibly before creating.
	 */
	protected abstract void pausing();
	
	/**
	 * Runs once a frame; its renderObject calls are drawn right after it returns.
	 * 
	 * @param deltaTime Seconds since the last frame.
	 */
	protected abstract void updating(float deltaTime);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setRenderer(this);
		setContentView(glSurfaceView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
		pausing();
	}
	
	/**
	 * Creates the systems; the screen is virtualWidth by virtualHeight units whatever its pixels.
	 */
	protected void initializeSystem(float virtualWidth, float virtualHeight) {
		graphicsSystem = new GraphicsSystem(virtualWidth, virtualHeight);
		inputSystem = new InputSystem(virtualWidth, virtualHeight, graphicsSystem.getCamera());
		fileIOSystem = new FileIOSystem(this);
		glSurfaceView.setOnTouchListener(inputSystem);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(graphicsSystem == null) {
			creating();
		} else {
			// A new context has lost the buffers and textures of the old one.
			graphicsSystem.newContext();
		}
		resuming();
		lastFrameTime = SystemClock.elapsedRealtimeNanos();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		long time = SystemClock.elapsedRealtimeNanos();
		updating((time - lastFrameTime) / 1000000000f);
		lastFrameTime = time;
		graphicsSystem.flush();
	}
	
	public GraphicsSystem getGraphicsSystem() {
		return graphicsSystem;
	}
	
	public InputSystem getInputSystem() {
		return inputSystem;
	}
	
	public FileIOSystem getFileIOSystem() {
		return fileIOSystem;
	}
}
