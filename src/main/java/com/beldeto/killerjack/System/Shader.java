package com.beldeto.killerjack.System;

import android.opengl.GLES20;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Shader object that uses openGL calls to create a shader program.
 *
 */
public class Shader {
	/**
	 * GL program handle, set by glCreateProgram in the constructor.
	 */
	private int programID;
	/**
	 * Location caches keyed by name. A -1 result is cached too, so a missing name is logged once
	 * and then returned without a message.
	 */
	private HashMap<String, Integer> attributes = new HashMap<String, Integer>();
	private HashMap<String, Integer> uniforms = new HashMap<String, Integer>();
	
	/**
	 * Creates and loads (from file) a shader which is now usable.
	 * 
	 * @param ios Instance of FileIOSystem used to open/read the shader files.
	 * @param vertFile Path to vertex shader file.
	 * @param fragFile Path to fragment shader file.
	 */
	public Shader(FileIOSystem ios, String vertFile, String fragFile) {
		int vertexShaderID = loadShader(ios, GLES20.GL_VERTEX_SHADER, vertFile);
		int fragmentShaderID = loadShader(ios, GLES20.GL_FRAGMENT_SHADER, fragFile);
		
		// Both shaders are compiled before they are attached and linked.
		programID = GLES20.glCreateProgram();
		GLES20.glAttachShader(programID, vertexShaderID);
		GLES20.glAttachShader(programID, fragmentShaderID);
		GLES20.glLinkProgram(programID);
	}

	/**
	 * Getter for programID.
	 * 
	 * @return Shader program ID.
	 */
	public int getProgramID() {
		return programID;
	}
	
	/**
	 * This is called beforehand before setting vertex attributes or sending data to the shader.
	 */
	public void bindProgram() {
		// The uniform setters below affect the program currently in use, so call this first.
		GLES20.glUseProgram(programID);
	}
	
	/**
	 * Loads shader from file.
	 * 
	 * @param ios 		FileIO used to read file.
	 * @param type 		GLES20.GL_VERTEX_SHADER or GL_FRAGMENT_SHADER.
	 * @param filename 	Path to shader file.
	 * @return ID of shader loaded.
	 */
	private int loadShader(FileIOSystem ios, int type, String filename) {
		int shaderID = GLES20.glCreateShader(type);
		DataInputStream dataInput = new DataInputStream(ios.openAsset(filename));
		
		StringBuilder stringBuilder = new StringBuilder();
		try {
			// Reads one byte per char, so the file is taken as single-byte text. On an
			// IOException, whatever was read so far is still compiled.
			while(dataInput.available() > 0) {
				stringBuilder.append((char)dataInput.read());
			}
			dataInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		GLES20.glShaderSource(shaderID, stringBuilder.toString());
		GLES20.glCompileShader(shaderID);
		int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(shaderID, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		// A compile failure is only logged; the shader ID is returned either way.
		if(compileStatus[0] == GLES20.GL_TRUE) Log.d("Compiler","Shader " + filename + " compiled successfully");
		else Log.e("Compiler","Shader " + filename + " compilation failed");
		
		return shaderID;
	}
	
	/**
	 * Enables vertex attribute (must be enabled before setting/changing vertex attributes).
	 * 
	 * @param attr String name of attribute.
	 */
	public void enableAttribute(final String attr) {
		GLES20.glEnableVertexAttribArray(getAttribute(attr));
	}
	
	/**
	 * Sets/Changes a vertex attribute in shader.
	 * 
	 * @param attr		String name of attribute.
	 * @param size		The number of components per generic vertex attribute. Must be 1, 2, 3, or 4. 
	 * @param type		The data type of each component in the array.
	 * @param stride	The byte offset between consecutive generic vertex attributes. 
	 * @param offs		An offset into currently bound buffer (VBO) where the elements are stored.
	 */
	public void setVertexAttribute(final String attr, final int size, final int type, final int stride, final int offs) {
		// The pointer refers to whichever GL_ARRAY_BUFFER is bound at this moment, so bind the
		// buffer first. offs is a byte offset into that buffer.
		GLES20.glVertexAttribPointer(getAttribute(attr), size, type, false, stride, offs);
		enableAttribute(attr);
	}
	
	/**
	 * Getter for attribute in shader program. Attempts to cache variables when possible.
	 * 
	 * @param attr Name of attribute.
	 * @return -1 if fail to find attribute name in shader.
	 */
	public int getAttribute(final String attr) {
		if(!attributes.containsKey(attr)) {
			attributes.put(attr,GLES20.glGetAttribLocation(this.programID, attr));
			if(attributes.get(attr) == -1) Log.e("ShaderAttributes error", "Cannot find attribute named \"" + attr + "\"");
		}
		return attributes.get(attr);
	}
	
	/**
	 * Getter for uniform values in shader program. Attempts to cache variable when possible.
	 * 
	 * @param uniform 	String name of uniform variable.
	 * @return Location of uniform variable.
	 */
	public int getUniform(final String uniform) {
		if(!uniforms.containsKey(uniform)) {
			uniforms.put(uniform, GLES20.glGetUniformLocation(this.programID, uniform));
			if(uniforms.get(uniform) == -1) Log.e("ShaderAttributes error","Cannot find uniform named \"" + uniform + "\"");
		}
		return uniforms.get(uniform);
	}
	
	/**
	 * Set uniform for shader program using a 4x4 matrix.
	 * 
	 * @param uniform Name of matrix uniform variable. 
	 * @param matrix The matrix to set to.
	 */
	public void setUniformMatrix4(final String uniform, float[] matrix) {
		// Transpose must be false in OpenGL ES 2.0, so the matrix is read in column-major order
		// from at least 16 floats.
		GLES20.glUniformMatrix4fv(getUniform(uniform), 1, false, matrix, 0);
	}
	
	/**
	 * Set uniform for shader program using float.
	 * 
	 * @param uniform Name of float uniform variable.
	 * @param value Value to set float to.
	 */
	public void setUniformFloat(final String uniform, float value) {
		// GL ignores a -1 location, so a misspelled uniform name sets nothing.
		GLES20.glUniform1f(getUniform(uniform), value);
	}
	
	/**
	 * Set uniform for shader program using 2 floats.
	 * 
	 * @param uniform Name of 2 float uniform variable.
	 * @param value1 First value to set float.
	 * @param value2 Second value to set float.
	 */
	public void setUniform2f(final String uniform, float value1, float value2) {
		GLES20.glUniform2f(getUniform(uniform), value1, value2);
	}
	
	/**
	 * Set uniform for shader program using 3 floats.
	 * 
	 * @param uniform Name of 3 float uniform variable.
	 * @param value1 First value to set float.
	 * @param value2 Second value to set float.
	 * @param value3 Third value to set float.
	 */
	public void setUniform3f(final String uniform, float value1, float value2, float value3) {
		GLES20.glUniform3f(getUniform(uniform), value1, value2, value3);
	}
}
