package com.beldeto.killerjack.System;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's assets and its private local files.
 *
 */
public class FileIOSystem {
	private Context context;
	
	public FileIOSystem(Context context) {
		this.context = context;
	}
	
	/**
	 * @param path Path of the file inside the assets.
	 * @return Stream of the asset. Throws an unchecked exception naming the path if it cannot be
	 * opened.
	 */
	public InputStream openAsset(String path) {
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("Cannot open asset " + path, e);
		}
	}
	
	/**
	 * @param name Name of the private file, which is created or overwritten.
	 */
	public FileOutputStream openLocalFileOutput(String name) {
		try {
			return context.openFileOutput(name, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Cannot write local file " + name, e);
		}
	}
	
	/**
	 * @param name Name of the private file.
	 * @return Stream of the file, or null if it does not exist.
	 */
	public FileInputStream openLocalFileInput(String name) {
		try {
			return context.openFileInput(name);
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
