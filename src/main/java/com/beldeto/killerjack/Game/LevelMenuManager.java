/*
 * Runs the level-select screen as a chain of one-second fades driven by State: buttons fade in, a
 * tap on an unlocked level fades them out, "Loading Level" fades in, the level loads, that text
 * fades out, "Survive And Escape" fades in, holds about a second and fades out, then the black
 * backdrop fades away and the game state becomes PLAYING. Each state in update is a separate if,
 * so a frame that finishes one state also runs the next. loadLevel places the player and exit for
 * the chosen map, clears entities and particles, loads the map file and resets the joysticks.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.Tools.Button;
import com.beldeto.killerjack.Tools.Color;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

public class LevelMenuManager {

	Game game;
	float buttonWidth;
	float buttonHeight;
	Button [] levelButtons;
	/**
	 * -1 until loadLevel runs; LevelExitManager compares it with 7 to choose between this menu and
	 * the finished screen.
	 */
	int currentLevelId;
	/**
	 * Indexed like levelButtons; only level 0 is unlocked here, and reset leaves it untouched.
	 */
	public boolean []levelUnlocked;
	public State state;
	/**
	 * Each alpha moves by deltaTime per update, so a full 0-to-1 fade takes one second.
	 */
	float levelLoadingAlpha;
	float levelButtonsAlpha;
	float blackBackgroundAlpha;

	/**
	 * Latches the first accepted tap; later taps are ignored until reset.
	 */
	boolean isLevelSelected;
	int levelSelected;
	
	Color levelTextColor;
	
	float surviveAlpha;
	float surviveTimeDisplayed;
	
	enum State {
		ENTERING_MENU, SELECTING_LEVEL, LOADING_LEVEL, LOADING_LEVEL_FADING_OUT, SURVIVE_FADING_IN, SURVIVE_DISPLAYING, SURVIVE_FADING_OUT, FADING_OUT
	}
	
	public LevelMenuManager(Game game) {
		this.game = game;
		
		// Eight buttons in a 4×2 grid starting at y = 70. On the 420×235 screen each is 105 × 61.7.
		buttonWidth = (Global.screenWidth / 4.0f);
		buttonHeight = ((Global.screenHeight - 50) / 3.0f);
		levelButtons = new Button[8];

		int index = 0;
		for(int y=0;y<2;y++) {
			for(int x=0;x<4;x++) {
				levelButtons[index] = new Button(0,0,buttonWidth,buttonHeight);
					
				// These screen-relative positions are replaced in SELECTING_LEVEL by
				// camera-relative ones.
				levelButtons[index].setUpperLeft(x * buttonWidth, 70 + y * buttonHeight);	
				index++;
			}
		}
		
		currentLevelId = -1;

		levelUnlocked = new boolean[8];
		
		for(int i=0;i<8;i++)
			levelUnlocked[i] = false;
		
		levelUnlocked[0] = true;
		
		state = State.ENTERING_MENU;
		levelLoadingAlpha = 0;
		levelButtonsAlpha = 0;
		blackBackgroundAlpha = 1;
		
		isLevelSelected = false;
		levelSelected = -1;
		
		levelTextColor = new Color(1,1,1,1);
		
		surviveAlpha = 0;
		surviveTimeDisplayed = 0;		
	}
	
	/**
	 * Leaves currentLevelId, levelUnlocked and the buttons alone, so unlocks survive a return to
	 * the menu.
	 */
	public void reset() {
		state = State.ENTERING_MENU;
		levelLoadingAlpha = 0;
		levelButtonsAlpha = 0;
		blackBackgroundAlpha = 1;
		
		isLevelSelected = false;
		levelSelected = -1;
		
		surviveAlpha = 0;
		surviveTimeDisplayed = 0;		
	}
	
	public void loadLevel(int level) {
		currentLevelId = level;
		
		// Level 0 example: the player starts at (672, 704) and the exit zone's corner is (960,
		// 2688), with a walk target 300 further in y; a level outside 0 to 7 matches no case and
		// keeps the previous positions.
		switch(level) {
			case 0:
			{
				game.entityManager.playerEntity.position.set(21*32, 22*32);
				game.mapManager.setLevelEndZone(new Rectangle(30 * 32,84 * 32,600,100));
				game.mapManager.levelExitWalkTo = new Vector2(30*32, 84*32 + 300);
			}
			break;
						
			
			case 1:
			{
				game.entityManager.playerEntity.position.set(85*32, 21*32);
				game.mapManager.setLevelEndZone(new Rectangle(10 * 32,84 * 32,100,500));
				game.mapManager.levelExitWalkTo = new Vector2(20,84 * 32);
			}
			break;
			
			case 2:
			{
				game.entityManager.playerEntity.position.set(7*32, 90*32);
				game.mapManager.setLevelEndZone(new Rectangle(86*32,6 * 32,100,500));
				game.mapManager.levelExitWalkTo = new Vector2(86*32+300,6 * 32);
			}
			break;
			
			case 3:
			{
				game.entityManager.playerEntity.position.set(43*32, 11*32);
				game.mapManager.setLevelEndZone(new Rectangle(57 * 32, 7 * 32,400,32));
				game.mapManager.levelExitWalkTo = new Vector2(57*32,7*32-300);
			}
			break;

			case 4:
			{
				game.entityManager.playerEntity.position.set(22*32,11*32);
				game.mapManager.setLevelEndZone(new Rectangle(88 * 32,43 * 32,500,32));
				game.mapManager.levelExitWalkTo = new Vector2(88*32,  43 * 32 - 300);
			}
			break;
			
			case 5:
			{
				game.entityManager.playerEntity.position.set(33 * 32,17 * 32);
				game.mapManager.setLevelEndZone(new Rectangle(79*32,82*32,32,500));
				game.mapManager.levelExitWalkTo = new Vector2(79*32+300,82*32);
			}
			break;
			
			case 6:
			{
				game.entityManager.playerEntity.position.set(55*32,46*32);
				game.mapManager.setLevelEndZone(new Rectangle(81*32,22*32,32,400));
				game.mapManager.levelExitWalkTo = new Vector2(81*32+300,22*32);
			}
			break;
			
			case 7:
			{
				game.entityManager.playerEntity.position.set(84*32,2484);
				game.mapManager.setLevelEndZone(new Rectangle(84*32,87*32,600,32));
				game.mapManager.levelExitWalkTo = new Vector2(84*32, 87 * 32+300);
			}
			break;
		}

		game.entityManager.playerEntity.reset();
		// Enemy level is one-based, so level 0 sets 1.
		game.entityManager.setEnemyLevel(level + 1);
		game.entityManager.clearEntities();
		game.particleAnimationManager.clearParticles();
	
		
		// Level 3, for example, reads "Maps/map3.data".
		game.mapManager.loadMap("Maps/map"+level+".data");

		// Clearing the flag stops LevelExitManager from fading in the new level.
		Global.playerExitingLevel = false;
		game.joystickSystem.reset();		
	}
	
	public void update(float deltaTime) {
		
		if (state == State.ENTERING_MENU) {
			levelButtonsAlpha += deltaTime;
			
			if (levelButtonsAlpha >= 1) {
				levelButtonsAlpha = 1;
				state = State.SELECTING_LEVEL;
			}
		}
		
		if (state == State.SELECTING_LEVEL) {

			int index = 0;
			for(int y=0;y<2;y++) {
				for(int x=0;x<4;x++) {
					// Keeps the button rectangles over the labels drawn in render, which add the
					// same camera offset.
					levelButtons[index].setUpperLeft(game.camera.getUpperLeft().x + x * buttonWidth, game.camera.getUpperLeft().y + 70 + y * buttonHeight);	
					index++;
				}
			}			
			
			if (!isLevelSelected) {
				for(int i=0,size=levelButtons.length;i<size;i++) {
					levelButtons[i].update(game.touchEvents);			
				
					// Locked levels ignore taps; if several buttons are down in one frame, the
					// highest index wins.
					if (levelButtons[i].isClickedDown() && levelUnlocked[i]) {
						isLevelSelected = true;
						levelSelected = i;
					}		
				}
			}
			
			if (isLevelSelected) {
				levelButtonsAlpha -= deltaTime;
				
				if (levelButtonsAlpha < 0) {
					levelButtonsAlpha = 0;
				}
			}
			
			// Exact comparison works because the fade above clamps to 0.
			if (levelButtonsAlpha == 0) {
				state = State.LOADING_LEVEL;
			}
		}
		
		if (state == State.LOADING_LEVEL) {
			levelLoadingAlpha += deltaTime;
			
			// loadLevel runs once, on the frame the loading text reaches full opacity, while the
			// black backdrop is still fully opaque.
			if (levelLoadingAlpha >= 1) {
				levelLoadingAlpha = 1;
				loadLevel(levelSelected);
				
				state = State.LOADING_LEVEL_FADING_OUT;
			}
		}
		
		if (state == State.LOADING_LEVEL_FADING_OUT) {
			levelLoadingAlpha -= deltaTime;
			
			if (levelLoadingAlpha < 0) {
				levelLoadingAlpha = 0;
				state = State.SURVIVE_FADING_IN;
			}
		}		
		
		if (state == State.SURVIVE_FADING_IN) {
			surviveAlpha += deltaTime;
			
			if (surviveAlpha >= 1) {
				surviveAlpha = 1;
				state = State.SURVIVE_DISPLAYING;
			}
		}
		
		if (state == State.SURVIVE_DISPLAYING) {
			surviveTimeDisplayed += deltaTime;
			
			// surviveTimeDisplayed is only zeroed by reset, so the hold is measured from the first
			// SURVIVE_DISPLAYING frame.
			if (surviveTimeDisplayed > 1) {				
				state = State.SURVIVE_FADING_OUT;
			}
		}
		
		if (state == State.SURVIVE_FADING_OUT) {
			surviveAlpha -= deltaTime;
			
			if (surviveAlpha <= 0) {
				surviveAlpha = 0;
				state = State.FADING_OUT;				
			}
		}		
		
		// The state stays FADING_OUT after the switch, so the menu needs reset before reuse, which
		// LevelExitManager does.
		if (state == State.FADING_OUT) {
			blackBackgroundAlpha -= deltaTime;
			
			if (blackBackgroundAlpha < 0) {
				blackBackgroundAlpha = 0;
				
				Global.gameState = Global.GameState.PLAYING;
			}
		}		
	}
	
	/**
	 * Everything is drawn every frame; hidden parts simply have alpha 0. The loading and survive
	 * texts share a spot but never fade at the same time.
	 */
	public void render() {
		
		game.getGraphicsSystem().renderObject(AssetManager.whitePixelRenderable,game.camera.getUpperLeft().x,game.camera.getUpperLeft().y,Global.Layer.WINDOW_LAYER.ordinal() + 2,0, 0, 0,blackBackgroundAlpha,Global.screenWidth,Global.screenHeight);
		game.textRenderingManager.renderText(game.camera.getUpperLeft().x + Global.screenWidth / 2.0f, game.camera.getUpperLeft().y + 30, Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, .1f, 1, 1, 1, levelButtonsAlpha,"Level Selection",TextRenderer.TextAlignment.Center);
	
		game.textRenderingManager.renderText(game.camera.getUpperLeft().x + Global.screenWidth / 2.0f, game.camera.getUpperLeft().y + Global.screenHeight / 2.0f - 5, Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, .1f, 1, 1, 1, levelLoadingAlpha,"Loading Level",TextRenderer.TextAlignment.Center);
	
		
		game.textRenderingManager.renderText(game.camera.getUpperLeft().x + Global.screenWidth / 2.0f, game.camera.getUpperLeft().y + Global.screenHeight / 2.0f - 5, Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, .1f, 1, 1, 1, surviveAlpha,"Survive And Escape",TextRenderer.TextAlignment.Center);

		int index = 0;
		for(int y=0;y<2;y++) {
			for(int x=0;x<4;x++) {
				int level = index + 1;
								
				// Green for unlocked levels, red for locked.
				if (levelUnlocked[index])
					levelTextColor.set(0,1,0,1);
				else
					levelTextColor.set(1,0,0,1);
				
				game.textRenderingManager.renderText(game.camera.getUpperLeft().x + x * buttonWidth + buttonWidth/2.0f, game.camera.getUpperLeft().y + 70 + y * buttonHeight + buttonHeight/2.0f, Global.Layer.WINDOW_LAYER.ordinal() + 2.1f, .1f, levelTextColor.r, levelTextColor.g, levelTextColor.b, levelButtonsAlpha,"Level " + level,TextRenderer.TextAlignment.Center);
				index++;
			}
		}
	}
		
}
