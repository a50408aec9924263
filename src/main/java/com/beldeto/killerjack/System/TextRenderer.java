package com.beldeto.killerjack.System;

/**
 * Draws single lines of text with a Font. Alignment, scale, z and colour persist between calls.
 *
 */
public class TextRenderer {
	/**
	 * Which part of the text the x given to renderText marks.
	 */
	public enum TextAlignment { Left, Center, Right }
	
	private Font font;
	private TextAlignment alignment = TextAlignment.Left;
	private float scale = 1;
	private float z = 0;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	
	/**
	 * Creates a renderer with left alignment, scale 1, z 0 and white text.
	 * 
	 * @param font Font to draw with.
	 */
	public TextRenderer(Font font) {
		this.font = font;
	}
	
	/**
	 * @param a Left: x is the left edge. Center: x is the centre. Right: x is the right edge.
	 */
	public void setAlignment(TextAlignment a) {
		alignment = a;
	}
	
	/**
	 * @param s Scale, multiplied with the font's own scale.
	 */
	public void setScale(float s) {
		scale = s;
	}
	
	/**
	 * @param z Draw order of the glyphs.
	 */
	public void setZ(float z) {
		this.z = z;
	}
	
	/**
	 * Sets the colour that multiplies the (white) glyphs.
	 */
	public void setColor(float r, float g, float b, float a) {
		red = r;
		green = g;
		blue = b;
		alpha = a;
	}
	
	/**
	 * Queues one line of text. Characters outside 32 to 126 advance as a space.
	 * 
	 * @param g Graphics system to queue the glyphs on.
	 * @param x Left edge, centre or right edge, by the alignment.
	 * @param y Vertical centre of the line.
	 * @param text Text to draw.
	 */
	public void renderText(GraphicsSystem g, float x, float y, String text) {
		float s = scale * font.fontScale;
		float penX = x;
		if(alignment == TextAlignment.Center) penX -= getTextWidth(text) / 2f;
		else if(alignment == TextAlignment.Right) penX -= getTextWidth(text);
		float glyphY = y - font.glyphOffsetY * s;
		for(int i=0; i<text.length(); i++) {
			int index = glyphIndex(text.charAt(i));
			if(index != 0) {
				g.renderObject(font.glyphs[index], penX - font.glyphOffsetX * s, glyphY, z, red, green, blue, alpha, s, s);
			}
			penX += font.advances[index] * s;
		}
	}
	
	/**
	 * Measures one line of text at the current scale, trailing spaces included.
	 * 
	 * @param text Text to measure.
	 * @return Width in virtual units.
	 */
	public float getTextWidth(String text) {
		float width = 0;
		for(int i=0; i<text.length(); i++) {
			width += font.advances[glyphIndex(text.charAt(i))];
		}
		return width * scale * font.fontScale;
	}
	
	/**
	 * @return Index into the font's glyphs, with anything outside 32 to 126 mapped to the space.
	 */
	private static int glyphIndex(char c) {
		if(c < Font.FIRST_CHAR || c > Font.LAST_CHAR) return 0;
		return c - Font.FIRST_CHAR;
	}
}
