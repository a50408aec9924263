package com.beldeto.killerjack.System;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Bitmap font made from a TrueType file: the printable ASCII glyphs (32 to 126) are drawn once
 * into a texture atlas, one upper-left-anchored RenderableObject2D per glyph.
 *
 */
public class Font {
	static final int FIRST_CHAR = 32;
	static final int LAST_CHAR = 126;
	/**
	 * Pixel size the atlas is drawn at. Glyphs are scaled by GLYPH_SCALE, so the design size is
	 * 128 units per em.
	 */
	private static final float ATLAS_TEXT_SIZE = 64;
	private static final float GLYPH_SCALE = 2;
	/**
	 * Empty pixels around each glyph cell, so anti-aliased edges and linear filtering stay inside
	 * it.
	 */
	private static final int PADDING = 2;
	private static final int COLUMNS = 16;
	
	/**
	 * One quad per character from FIRST_CHAR to LAST_CHAR, each glyph's whole cell.
	 */
	RenderableObject2D[] glyphs;
	/**
	 * Pen advance per character, in design units (atlas pixels times GLYPH_SCALE).
	 */
	float[] advances;
	/**
	 * Distance in design units from the pen x to the left edge of a glyph quad.
	 */
	float glyphOffsetX;
	/**
	 * Distance in design units from the top of a glyph quad to the vertical centre of the line
	 * (halfway between ascent and descent).
	 */
	float glyphOffsetY;
	/**
	 * The font's own scale, multiplied with a TextRenderer's scale.
	 */
	float fontScale = 1;
	private Texture texture;
	
	/**
	 * Loads a TrueType font from the assets and builds its glyph atlas.
	 * 
	 * @param owner Game whose assets hold the font.
	 * @param path Path of the font file inside the assets.
	 */
	public Font(GameSystem owner, String path) {
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(owner.getAssets(), path);
		} catch (RuntimeException e) {
			throw new RuntimeException("Cannot load font \"" + path + "\"", e);
		}
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(ATLAS_TEXT_SIZE);
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		
		int count = LAST_CHAR - FIRST_CHAR + 1;
		String[] characters = new String[count];
		float[] widths = new float[count];
		float maxWidth = 0;
		for(int i=0; i<count; i++) {
			characters[i] = String.valueOf((char) (FIRST_CHAR + i));
			widths[i] = paint.measureText(characters[i]);
			maxWidth = Math.max(maxWidth, widths[i]);
		}
		// Each cell spans the widest advance across and top to bottom of the font vertically,
		// plus the padding on every side.
		int glyphWidth = (int) Math.ceil(maxWidth) + 2 * PADDING;
		int glyphHeight = (int) Math.ceil(metrics.bottom - metrics.top) + 2 * PADDING;
		int rows = (count + COLUMNS - 1) / COLUMNS;
		Bitmap atlas = Bitmap.createBitmap(Math.max(1, COLUMNS * glyphWidth), Math.max(1, rows * glyphHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(atlas);
		for(int i=0; i<count; i++) {
			float cellX = (i % COLUMNS) * glyphWidth;
			float cellY = (i / COLUMNS) * glyphHeight;
			canvas.drawText(characters[i], cellX + PADDING, cellY + PADDING - metrics.top, paint);
		}
		texture = new Texture(atlas);
		atlas.recycle();
		
		glyphs = new RenderableObject2D[count];
		advances = new float[count];
		for(int i=0; i<count; i++) {
			glyphs[i] = RenderableObjectFactory.newRectangle(texture, (i % COLUMNS) * glyphWidth,
					(i / COLUMNS) * glyphHeight, glyphWidth, glyphHeight);
			glyphs[i].scale(GLYPH_SCALE, GLYPH_SCALE);
			advances[i] = widths[i] * GLYPH_SCALE;
		}
		glyphOffsetX = PADDING * GLYPH_SCALE;
		glyphOffsetY = (PADDING - metrics.top + (metrics.ascent + metrics.descent) / 2f) * GLYPH_SCALE;
	}
	
	/**
	 * Sets the font's own scale, which multiplies every TextRenderer's scale.
	 * 
	 * @param s Scale; 1 is 128 units per em.
	 */
	public void scale(float s) {
		fontScale = s;
	}
}
