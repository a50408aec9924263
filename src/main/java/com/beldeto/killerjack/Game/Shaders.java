/*
 * Holds two shared shaders, one for textures and one for blur; both stay null until load() reads
 * their GLSL vertex and fragment sources through the game's file IO system.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.GameSystem;
import com.beldeto.killerjack.System.Shader;

public class Shaders
{
	public static Shader blurShader;
	public static Shader textureShader;

	public static void load(GameSystem gameSystem)
	{
		textureShader = new Shader(gameSystem.getFileIOSystem(), "shaders/simpleVertexShader.glsl", "shaders/simpleFragmentShader.glsl");
		blurShader = new Shader(gameSystem.getFileIOSystem(), "shaders/blurVertexShader.glsl", "shaders/blurFragmentShader.glsl");
	}
}
