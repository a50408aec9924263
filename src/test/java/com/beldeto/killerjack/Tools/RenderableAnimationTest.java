/*
 * Steps RenderableAnimation over three frames at 0.25 each and checks which frame getFrame
 * returns. Looping wraps both forward and, with a negative duration, backward. A non-looping
 * animation holds its last frame until reset. setFrameDuration keeps the elapsed time, and clone,
 * stop and resume are covered.
 */
package com.beldeto.killerjack.Tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.System.RenderableObject2D;

import org.junit.Test;

public class RenderableAnimationTest {
	private final RenderableObject2D[] frames = { new RenderableObject2D(4), new RenderableObject2D(4), new RenderableObject2D(4) };

	@Test
	public void loopingWrapsForwardAndBackward() {
		RenderableAnimation a = new RenderableAnimation(0.25f, true, frames);
		// 0.5 / 0.25 is index 2.
		a.update(0.5f);
		assertSame(frames[2], a.getFrame());
		// 0.75 is index 3, which wraps to 0.
		a.update(0.25f);
		assertSame(frames[0], a.getFrame());
		// A negative duration plays backward: from 0 to 2, then 1.
		a.setFrameDuration(-0.25f);
		a.update(0.25f);
		assertSame(frames[2], a.getFrame());
		a.update(0.25f);
		assertSame(frames[1], a.getFrame());
	}

	@Test
	public void settingTheDurationEveryFrameKeepsFrameAndTime() {
		RenderableAnimation a = new RenderableAnimation(0.25f, true, frames);
		for (int i = 0; i < 5; i++) {
			a.setFrameDuration(0.25f);
			// Five steps of 0.125 make 0.625, index 2, so setting the same duration each time does
			// not reset time.
			a.update(0.125f);
		}
		assertSame(frames[2], a.getFrame());
	}

	@Test
	public void nonLoopingEndsOnItsLastFrameUntilReset() {
		RenderableAnimation a = new RenderableAnimation(0.25f, false, frames);
		a.update(0.5f);
		// At 0.5 it shows the last frame but has not ended; it ends once 0.75 has passed.
		assertFalse(a.ended());
		a.update(0.25f);
		assertTrue(a.ended());
		assertSame(frames[2], a.getFrame());
		a.update(1);
		assertSame(frames[2], a.getFrame());
		a.reset();
		assertFalse(a.ended());
		assertSame(frames[0], a.getFrame());
		a.update(0.25f);
		assertSame(frames[1], a.getFrame());
	}

	@Test
	public void clonePlaysIndependentlyAndStopPauses() {
		RenderableAnimation a = new RenderableAnimation(0.25f, true, frames);
		a.update(0.25f);
		a.stop();
		RenderableAnimation b = a.clone();
		// The clone is not stopped with a: 0.5 of updates carries it to frames[2].
		b.update(0.5f);
		assertSame(frames[2], b.getFrame());
		// While stopped, a stays on frames[1] despite 1 of time.
		a.update(1);
		assertTrue(a.stopped());
		assertSame(frames[1], a.getFrame());
		a.resume();
		// Resume goes on from the kept 0.25, so 0.5 in total gives frames[2].
		a.update(0.25f);
		assertSame(frames[2], a.getFrame());
	}
}
