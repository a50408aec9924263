/*
 * Checks Button against hand-built TouchEvent lists. A click flag lasts until the next update, the
 * held state is tied to the id of the pointer that pressed, and hit tests use world position. The
 * button is centred on (500, 300), since both (515, 305) and (490, 295) hit it.
 */
package com.beldeto.killerjack.Tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.System.TouchEvent.TouchAction;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ButtonTest {
	private final Button button = new Button(500, 300, 40, 20);

	/** An event whose screen position is far from its world position, as with a moved camera. */
	private static TouchEvent event(TouchAction action, int id, float worldX, float worldY) {
		TouchEvent e = new TouchEvent();
		e.action = action;
		e.id = id;
		// The screen position is offset by (-400, -250), so a hit test on it would miss the
		// button.
		e.position.set(worldX - 400, worldY - 250);
		e.worldPosition.set(worldX, worldY);
		return e;
	}

	private void update(TouchEvent... events) {
		button.update(new ArrayList<TouchEvent>(Arrays.asList(events)));
	}

	@Test
	public void clickIsTrueOnlyAfterTheUpdateWithTheDownInside() {
		update(event(TouchAction.DOWN, 0, 515, 305));
		assertTrue(button.isClickedDown());
		// Reading the flag twice does not clear it; only the next update does.
		assertTrue(button.isClickedDown());
		update();
		assertFalse(button.isClickedDown());
		assertTrue(button.isHeldDown());
	}

	@Test
	public void hitTestUsesWorldPosition() {
		TouchEvent outside = event(TouchAction.DOWN, 0, 100, 50);
		// The screen position is put on the button while the world position is far off, so no hit
		// may be seen.
		outside.position.set(500, 300);
		update(outside);
		assertFalse(button.isClickedDown());
		assertFalse(button.isHeldDown());
	}

	@Test
	public void heldUntilTheSamePointerGoesUp() {
		update(event(TouchAction.DOWN, 2, 490, 295));
		// Pointer 0's UP is ignored, and pointer 2 moving off the button keeps it held.
		update(event(TouchAction.UP, 0, 490, 295), event(TouchAction.MOVE, 2, 900, 900));
		assertTrue(button.isHeldDown());
		update(event(TouchAction.UP, 2, 900, 900));
		assertFalse(button.isHeldDown());
		assertFalse(button.isClickedDown());
	}
}
