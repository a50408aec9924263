/*
 * Shows the end-of-game screen: a quad covering the screen, with three lines of text whose alpha
 * fades in, waits for a touch, then fades out and hands control to the main menu. Game calls
 * update() and render() only while in GAME_FINISHED_SCREEN, and reset() returns the manager to its
 * starting fade.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;

public class GameFinishedManager {
	Game game;
	float alpha;
	
	public GameFinishedManager(Game game) {
		this.game = game;
		state = State.FADING_IN;
		alpha = 0.0f;
	}

	public void render() {
		// The white-pixel renderable is stretched to screen size from the camera's upper-left
		// corner at WINDOW_LAYER+2, and the text goes at +2.1 on top of it.
		game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable, game.camera.getUpperLeft().x, 
				   											  game.camera.getUpperLeft().y, 
				   											  Global.Layer.WINDOW_LAYER.ordinal()+2.0f, 0, 0, 0, 1.0f, 
				   											  Global.screenWidth, Global.screenHeight);
		
		game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getUpperLeft().y+80, 
				Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, 0.12f, 1.0f, 1.0f, 1.0f, alpha, 
				"CONGRATULATIONS!", TextRenderer.TextAlignment.Center);
		
		game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getUpperLeft().y+110, 
				Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, 0.09f, 1.0f, 1.0f, 1.0f, alpha, 
				"You beat the game",TextRenderer.TextAlignment.Center);
		
		game.textRenderingManager.renderText(game.camera.getCenter().x, game.camera.getUpperLeft().y+140, 
				Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, 0.07f, 1.0f, 1.0f, 1.0f, alpha, 
				"If you liked it, please rate on Google Play :)", TextRenderer.TextAlignment.Center);
	}

	enum State {
		FADING_IN,
		DISPLAYING,
		FADING_OUT
	};
	
	State state;
	
	public void reset() {
		state = State.FADING_IN;
		alpha = 0.0f;
	}
	
	public void update(float deltaTime) {
			
		if(state == State.FADING_IN) {
			// Alpha reaches 1 after 4.0 of summed delta, four times slower than the fade-out
			// below.
			alpha += deltaTime/4.0f;
			
			if(alpha >= 1.0f) {
				alpha = 1.0f;
				// The three state checks run in sequence, so a transition takes effect in the next
				// check of the same frame.
				state = State.DISPLAYING;
			}
		}
		
		if(state == State.DISPLAYING) {
			for(TouchEvent touchEvent : game.touchEvents) {
				// Any DOWN event in this frame's touch list starts the fade-out.
				if(touchEvent.action == TouchEvent.TouchAction.DOWN) {
					state = State.FADING_OUT;
				}
			}
		}
		
		if(state == State.FADING_OUT) {
			alpha -= deltaTime;
			
			// At zero the main menu is reset and made current; this manager remains FADING_OUT at
			// alpha 0 until reset() is called.
			if(alpha <= 0) {
				alpha = 0.0f;
				game.mainMenuScreenManager.reset();
				Global.gameState = Global.GameState.MAIN_MENU_SCREEN;
			}
		}
	}
}
