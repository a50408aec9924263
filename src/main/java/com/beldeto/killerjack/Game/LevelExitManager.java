/*
 * While Global.playerExitingLevel is set, fades a full-screen black quad in over two seconds and
 * lowers the footstep volume in step. When the fade passes full, it clears the flag and restores
 * the footsteps, then sends level ids below 7 to the level menu and others to the finished screen.
 */
package com.beldeto.killerjack.Game;

public class LevelExitManager {

	Game game;
	
	float screenAlpha;
	
	public LevelExitManager(Game game) {		
		this.game = game;
		
		screenAlpha = 0;
	}
	
	public void render() {
			
		if (Global.playerExitingLevel) {
			game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable,game.camera.getUpperLeft().x,game.camera.getUpperLeft().y,Global.Layer.WINDOW_LAYER.ordinal() + 2,0, 0, 0,screenAlpha,Global.screenWidth,Global.screenHeight);
		}
	}
	
	public void update(float deltaTime) {
	
		if (Global.playerExitingLevel) {
			Global.showAd = false;
			// At alpha 0.5 the volume is 0.15.
			AssetManager.footsteps.setVolume(.3f * (1-screenAlpha));
			
			screenAlpha += deltaTime / 2.0f;
			
			if (screenAlpha > 1) {
				Global.playerExitingLevel = false;
				
				AssetManager.footsteps.stop();				
				AssetManager.footsteps.setVolume(0.3f);
				
				screenAlpha = 0;
				if (game.levelMenuManager.currentLevelId < 7) {
					game.levelMenuManager.reset();
					Global.gameState = Global.GameState.LEVEL_MENU_SCREEN;
				}
				else {
					game.gameFinishedManager.reset();
					Global.gameState = Global.GameState.GAME_FINISHED_SCREEN;
				}
			}
		}
	}
}
