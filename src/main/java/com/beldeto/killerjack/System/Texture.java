package com.beldeto.killerjack.System;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * OpenGL texture made from an image. The pixels are kept so the texture can be uploaded again
 * when the GL context is recreated.
 *
 */
public class Texture {
	/**
	 * Every texture made so far, weakly held, for re-uploading after a context loss.
	 */
	private static final ArrayList<WeakReference<Texture>> liveTextures = new ArrayList<WeakReference<Texture>>();
	
	private int width;
	private int height;
	/**
	 * GL_NEAREST or GL_LINEAR.
	 */
	private int filter;
	/**
	 * RGBA bytes, not premultiplied, row by row from the top.
	 */
	private ByteBuffer pixels;
	/**
	 * GL texture name in the current context.
	 */
	int textureID;
	
	/**
	 * Loads an image from the assets, with nearest filtering.
	 * 
	 * @param owner Game whose assets hold the image.
	 * @param assetPath Path of the image inside the assets.
	 */
	public Texture(GameSystem owner, String assetPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPremultiplied = false;
		options.inScaled = false;
		Bitmap bitmap;
		try {
			InputStream input = owner.getAssets().open(assetPath);
			try {
				bitmap = BitmapFactory.decodeStream(input, null, options);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot load texture \"" + assetPath + "\"", e);
		}
		if(bitmap == null) {
			throw new RuntimeException("Cannot decode texture \"" + assetPath + "\"");
		}
		create(bitmap, GLES20.GL_NEAREST);
		bitmap.recycle();
	}
	
	/**
	 * Makes a texture from a bitmap, with linear filtering. Used for the font atlas.
	 * 
	 * @param bitmap Source image; it is copied, so the caller may recycle it.
	 */
	Texture(Bitmap bitmap) {
		create(bitmap, GLES20.GL_LINEAR);
	}
	
	/**
	 * Copies the pixels as RGBA bytes, uploads them and registers the texture.
	 */
	private void create(Bitmap bitmap, int filter) {
		this.filter = filter;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		// getPixels gives unpremultiplied ARGB ints; GL wants the bytes R, G, B, A.
		byte[] rgba = new byte[argb.length * 4];
		for(int i=0, o=0; i<argb.length; i++) {
			int c = argb[i];
			rgba[o++] = (byte) (c >> 16);
			rgba[o++] = (byte) (c >> 8);
			rgba[o++] = (byte) c;
			rgba[o++] = (byte) (c >>> 24);
		}
		pixels = ByteBuffer.allocateDirect(rgba.length).order(ByteOrder.nativeOrder());
		pixels.put(rgba);
		pixels.position(0);
		upload();
		// Drop references to textures that were collected, so the list does not grow without end.
		for(int i=liveTextures.size()-1; i>=0; i--) {
			if(liveTextures.get(i).get() == null) liveTextures.remove(i);
		}
		liveTextures.add(new WeakReference<Texture>(this));
	}
	
	/**
	 * Creates the GL texture in the current context and uploads the kept pixels to it.
	 */
	private void upload() {
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		textureID = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		pixels.position(0);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
				GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
	}
	
	/**
	 * Uploads every live texture again. Call on the GL thread after a new context is created;
	 * the old texture names died with the old context.
	 */
	static void reloadAll() {
		for(int i=liveTextures.size()-1; i>=0; i--) {
			Texture texture = liveTextures.get(i).get();
			if(texture == null) liveTextures.remove(i);
			else texture.upload();
		}
	}
	
	/**
	 * Binds this texture to the active texture unit.
	 */
	void bind() {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
	}
	
	/**
	 * Getter for width.
	 * 
	 * @return Width in pixels.
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * Getter for height.
	 * 
	 * @return Height in pixels.
	 */
	public int getHeight() {
		return height;
	}
}
