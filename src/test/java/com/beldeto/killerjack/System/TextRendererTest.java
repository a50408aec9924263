/*
 * Checks TextRenderer with a real bitmap font, read through a Game activity built by Robolectric.
 * An overridden GraphicsSystem.renderObject records each glyph's x instead of drawing. The tests
 * check alignment offsets, how width scales, and that characters outside printable ASCII advance
 * like a space without drawing.
 */
package com.beldeto.killerjack.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldeto.killerjack.Game.Game;
import com.beldeto.killerjack.System.TextRenderer.TextAlignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {
	private final ArrayList<Float> glyphX = new ArrayList<Float>();
	private final GraphicsSystem graphics = new GraphicsSystem(420, 235) {
		@Override
		public void renderObject(RenderableObject2D o, float x, float y, float z, float r, float g, float b, float a,
				float scaleX, float scaleY, float rotationDeg) {
			// Only x is kept; nothing reaches the vertex batch.
			glyphX.add(x);
		}
	};
	private final TextRenderer text = new TextRenderer(
			new Font(Robolectric.buildActivity(Game.class).create().get(), "fonts/DisposableDroidBB.fnt"));

	private float firstGlyphX(TextAlignment alignment, String line) {
		glyphX.clear();
		text.setAlignment(alignment);
		text.renderText(graphics, 200, 100, line);
		// The first glyph's x is where the line starts after alignment.
		return glyphX.get(0);
	}

	@Test
	public void alignmentShiftsByTheWidthCountingTrailingSpaces() {
		text.setScale(0.1f);
		String line = "Gun Shop  ";
		float width = text.getTextWidth(line);
		// The two trailing spaces count toward the width.
		assertTrue(width > text.getTextWidth("Gun Shop"));
		float left = firstGlyphX(TextAlignment.Left, line);
		// Center shifts the start left by half the width, and Right by the full width.
		assertEquals(left - width / 2, firstGlyphX(TextAlignment.Center, line), 1e-3f);
		assertEquals(left - width, firstGlyphX(TextAlignment.Right, line), 1e-3f);
		text.setScale(0.05f);
		// Width scales linearly: halving the scale halves it.
		assertEquals(width / 2, text.getTextWidth(line), 1e-3f);
	}

	@Test
	public void charactersOutsidePrintableAsciiAdvanceAsASpace() {
		text.setScale(0.1f);
		// Both é and a newline are measured like a space.
		assertEquals(text.getTextWidth("a b"), text.getTextWidth("a\u00e9b"), 0);
		assertEquals(text.getTextWidth("a b"), text.getTextWidth("a\nb"), 0);
		firstGlyphX(TextAlignment.Left, "a b");
		ArrayList<Float> spaced = new ArrayList<Float>(glyphX);
		firstGlyphX(TextAlignment.Left, "a\u00e9b");
		assertEquals(spaced, glyphX);
		// Only 'a' and 'b' are drawn; the middle character just advances.
		assertEquals(2, glyphX.size());
	}
}
