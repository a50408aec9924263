/*
 * Static state shared across the game: the current screen state, the level-exit flag, the ad flag,
 * the render layers, the logical screen size, a random generator and number formatters. gameState
 * starts at TITLE_SCREEN.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.Camera;

import java.text.DecimalFormat;
import java.util.Random;

public class Global {
	public enum GameState {
		PLAYING,
		INVENTORY_SCREEN,
		TITLE_SCREEN,
		MAIN_MENU_SCREEN,
		LEVEL_MENU_SCREEN,
		GAME_FINISHED_SCREEN,
	}
	
	public static boolean playerExitingLevel = false;
	public static GameState gameState = GameState.TITLE_SCREEN;
	public static Camera camera;
	/**
	 * Each layer's ordinal is used as a draw depth, and callers add fractions such as +0.1 to
	 * order draws within one layer.
	 */
	public enum Layer {
		TILE_LAYER_1,
		GROUND_LAYER,
		STATIC_PARTICLE_LAYER,
		TILE_LAYER_2,
		TILE_LAYER_3,
		ITEM_LAYER,
		BULLET_LAYER,
		TILE_LAYER_4,
		MOVING_PARTICLE_LAYER,
		ENEMY_LAYER,
		PLAYER_LAYER,
		ABOVE_PLAYER,
		HUD_LAYER,
		WINDOW_LAYER,
	};
	public static Random random = new Random();
	
	/**
	 * Logical screen size in world units; HUD elements are placed relative to the camera centre
	 * using these values.
	 */
	public static float screenWidth = 420f;
	public static float screenHeight = 235f;
	public static boolean soundOn = true;
	/**
	 * Formats a value with one decimal place, so 12.34 becomes "12.3".
	 */
	public static DecimalFormat formatter = new DecimalFormat("####0.0");
	public static DecimalFormat intFormatter = new DecimalFormat("####");
	public static boolean showAd = false;
}
