/*
 * Feeds hand-built MotionEvents to InputSystem.onTouch and reads the TouchEvents it queues. Pixels
 * become virtual 420 by 235 units by view size, then world units through the Camera, with one
 * event per pointer. getTouchEvents hands over what has gathered since the last call. Reading the
 * returned list twice gives the same result, and events sent afterwards go to the next batch.
 */
package com.beldeto.killerjack.System;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.beldeto.killerjack.System.TouchEvent.TouchAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputSystemTest {
	private final View view = new View(RuntimeEnvironment.getApplication());
	private final Camera camera = new Camera(420, 235);
	private final InputSystem input = new InputSystem(420, 235, camera);

	/** Sends one event; ids and xy (pixels) per pointer, index is the acting pointer. */
	private void send(int action, int index, int[] ids, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Android packs the acting pointer's index into the action word at
		// ACTION_POINTER_INDEX_SHIFT. The two 1s are the x and y precision.
		MotionEvent event = MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		input.onTouch(view, event);
		// The event is recycled right after onTouch, yet later checks still see its values, so
		// InputSystem must keep copies.
		event.recycle();
	}

	private static String describe(TouchEvents events) {
		StringBuilder s = new StringBuilder();
		for (TouchEvent e : events) {
			s.append(e.action).append(e.id).append(" ").append(e.position.x).append(",").append(e.position.y)
					.append(" ").append(e.worldPosition.x).append(",").append(e.worldPosition.y).append("; ");
		}
		return s.toString();
	}

	@Test
	public void pixelsBecomeVirtualAndWorldUnitsPerPointer() {
		// With an 840 by 940 view, x scales by 420/840 = 0.5 and y by 235/940 = 0.25, so pixel
		// (100, 200) becomes (50, 50).
		view.layout(0, 0, 840, 940);
		// World is virtual plus camera center minus half the screen: 50 + 1000 - 210 = 840, and 50
		// + 500 - 117.5 = 432.5.
		camera.setCenter(1000, 500, 0);
		send(MotionEvent.ACTION_DOWN, 0, new int[] { 5 }, 100, 200);
		// Only the new pointer 7 gets a DOWN.
		send(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 5, 7 }, 100, 200, 400, 40);
		// A MOVE yields one event per pointer, even for pointer 7, which did not move.
		send(MotionEvent.ACTION_MOVE, 0, new int[] { 5, 7 }, 120, 200, 400, 40);
		send(MotionEvent.ACTION_POINTER_UP, 1, new int[] { 5, 7 }, 120, 200, 400, 40);
		TouchEvents events = input.getTouchEvents();
		// Sent after the fetch, so it lands in the next batch as UP5.
		send(MotionEvent.ACTION_CANCEL, 0, new int[] { 5 }, 120, 200);
		String expected = "DOWN5 50.0,50.0 840.0,432.5; DOWN7 200.0,10.0 990.0,392.5; "
				+ "MOVE5 60.0,50.0 850.0,432.5; MOVE7 200.0,10.0 990.0,392.5; UP7 200.0,10.0 990.0,392.5; ";
		assertEquals(expected, describe(events));
		// Describing the same list twice gives the same output, so reading it does not consume it.
		assertEquals(expected, describe(events));
		assertEquals("UP5 60.0,50.0 850.0,432.5; ", describe(input.getTouchEvents()));
		assertEquals(0, input.getTouchEvents().size());
	}
}
