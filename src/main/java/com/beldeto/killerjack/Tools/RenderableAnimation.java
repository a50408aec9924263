package com.beldeto.killerjack.Tools;

import com.beldeto.killerjack.System.RenderableObject2D;

/**
 * Steps through a sequence of frames at a fixed duration per frame. A negative duration plays the
 * frames backwards. New and cloned animations start at frame 0 and are playing.
 */
public class RenderableAnimation {

	private RenderableObject2D[] frames;
	private float frameDuration;
	private boolean looping;

	private int currentFrame;
	// Time spent on the current frame, in seconds.
	private float frameTime;
	private boolean stopped;
	private boolean ended;

	public RenderableAnimation(float frameDuration, boolean looping, RenderableObject2D[] frames) {
		this.frameDuration = frameDuration;
		this.looping = looping;
		this.frames = frames;

		currentFrame = 0;
		frameTime = 0;
		stopped = false;
		ended = false;
	}

	/**
	 * Returns a new animation over the same frames, with the same duration and looping, that
	 * plays independently from frame 0.
	 */
	public RenderableAnimation clone() {
		return new RenderableAnimation(frameDuration, looping, frames);
	}

	/**
	 * Advances by whole frames. Leftover time carries over to the next call. Looping animations
	 * wrap in both directions. A non-looping one ends once its last frame (frame 0 when playing
	 * backwards) has been shown for a full duration, and then keeps showing that frame.
	 */
	public void update(float dt) {
		if (stopped || ended || frames.length == 0) {
			return;
		}

		float duration = Math.abs(frameDuration);
		// A zero duration would never finish a frame, so the animation holds still.
		if (duration == 0) {
			return;
		}

		frameTime += dt;

		while (frameTime >= duration) {
			frameTime -= duration;

			if (frameDuration > 0) {
				if (currentFrame < frames.length - 1) {
					currentFrame++;
				}
				else if (looping) {
					currentFrame = 0;
				}
				else {
					ended = true;
				}
			}
			else {
				if (currentFrame > 0) {
					currentFrame--;
				}
				else if (looping) {
					currentFrame = frames.length - 1;
				}
				else {
					ended = true;
				}
			}

			if (ended) {
				frameTime = 0;
				return;
			}
		}
	}

	public RenderableObject2D getFrame() {
		return frames[currentFrame];
	}

	/**
	 * Only changes the speed (and direction, if negative). The current frame and the time spent
	 * on it are kept, so this can be called every frame.
	 */
	public void setFrameDuration(float secs) {
		frameDuration = secs;
	}

	/**
	 * Pauses on the current frame.
	 */
	public void stop() {
		stopped = true;
	}

	public void resume() {
		stopped = false;
	}

	public boolean stopped() {
		return stopped;
	}

	/**
	 * Goes back to frame 0 and clears ended. Whether it is stopped is left unchanged.
	 */
	public void reset() {
		currentFrame = 0;
		frameTime = 0;
		ended = false;
	}

	/**
	 * True once a non-looping animation has passed its last frame. Looping ones never end.
	 */
	public boolean ended() {
		return ended;
	}
}
