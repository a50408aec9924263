/*
 * Draws the HUD (experience bar, health and shield bars, level, money and shop button) at offsets
 * from the camera centre, so it stays fixed on screen as the camera moves. Each bar is a black
 * background with a coloured bar whose width is scaled by a ratio. Game calls render() and
 * update(touchEvents) directly every frame, and update() toggles between PLAYING and
 * INVENTORY_SCREEN when the button is pressed.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.System.TouchEvent;
import com.beldeto.killerjack.Tools.Button;

import java.util.ArrayList;

public class HUDManager extends Controller {
	Button inventoryButton; 
	
	public HUDManager(Game game) {
		super(game);
		// This starting position is replaced in every update() by set().
		inventoryButton = new Button(game.camera.getCenter().x, 
				game.camera.getCenter().y, 64, 24);
	}

	@Override
	public void render() {
		PlayerEntity player = game.entityManager.playerEntity;
		
		game.getGraphicsSystem().renderObject(AssetManager.xpBorder, game.camera.getCenter().x - 200, game.camera.getCenter().y - 105, Global.Layer.HUD_LAYER.ordinal() + 0.2f);
		// The black background is drawn at full width, with the same 1.2 height scale as the red
		// bar over it.
		game.getGraphicsSystem().renderObject(AssetManager.blackXpBar, game.camera.getCenter().x - 196, game.camera.getCenter().y - 100 - 0.1f, Global.Layer.HUD_LAYER.ordinal(), 1, 1.2f);
		// The float casts make this a fractional ratio, so xp 30 of 120 draws the red bar at 0.25
		// of full width.
		game.getGraphicsSystem().renderObject(AssetManager.redXpBar, game.camera.getCenter().x - 196, game.camera.getCenter().y - 100, Global.Layer.HUD_LAYER.ordinal() + 0.1f, (float)player.stats.xp/(float)player.stats.xpToNextLevel, 1.2f);
		
		game.getGraphicsSystem().renderObject(AssetManager.healthShieldBorder, game.camera.getCenter().x + 97, game.camera.getCenter().y - 104, Global.Layer.HUD_LAYER.ordinal() + 0.4f);
		game.getGraphicsSystem().renderObject(AssetManager.blackXpBar, game.camera.getCenter().x + 100, game.camera.getCenter().y - 100, Global.Layer.HUD_LAYER.ordinal());
		
		// The health bar sits between its black background (HUD+0) and the border (HUD+0.4), and
		// its width is scaled by current health over max health.
		game.getGraphicsSystem().renderObject(AssetManager.redXpBar, game.camera.getCenter().x + 100, game.camera.getCenter().y - 100 - 0.1f, Global.Layer.HUD_LAYER.ordinal() + 0.2f, player.stats.currentHealth/player.stats.maxHealth, 1.0f);
	
		game.getGraphicsSystem().renderObject(AssetManager.blackXpBar, game.camera.getCenter().x + 100, game.camera.getCenter().y - 96, Global.Layer.HUD_LAYER.ordinal());
		game.getGraphicsSystem().renderObject(AssetManager.blueShieldBar, game.camera.getCenter().x + 100, game.camera.getCenter().y - 96, Global.Layer.HUD_LAYER.ordinal() + 0.3f, player.stats.currentShieldValue/player.stats.maxShieldValue, 1.0f);
		
		game.textRenderingManager.renderText(game.camera.getCenter().x - 200, game.camera.getCenter().y - 85,         Global.Layer.HUD_LAYER.ordinal(), 0.08f, 1f, 1f, 1f, 1f, "Level: " + Integer.toString(player.stats.level), TextRenderer.TextAlignment.Left);
		// The text is right-aligned 5 units inside the right edge: centre.x + 420/2 − 5 = centre.x
		// + 205 at the default width.
		game.textRenderingManager.renderText(game.camera.getCenter().x + Global.screenWidth /2 - 5, game.camera.getCenter().y + Global.screenHeight/2 - 10, Global.Layer.HUD_LAYER.ordinal(), 0.08f, 1f, 1f, 1f, 1f, Integer.toString(player.inventory.money) + "$", TextRenderer.TextAlignment.Right);
		
		// The pushed button image shows while the shop is open.
		if(Global.gameState == Global.GameState.INVENTORY_SCREEN)
			game.getGraphicsSystem().renderObject(AssetManager.inventoryButtonPushedRenderable, game.camera.getCenter().x - 200 - 6, game.camera.getCenter().y + 90, Global.Layer.HUD_LAYER.ordinal());
		else
			game.getGraphicsSystem().renderObject(AssetManager.inventoryButtonReleasedRenderable, game.camera.getCenter().x - 200 - 6, game.camera.getCenter().y + 90, Global.Layer.HUD_LAYER.ordinal());
		game.textRenderingManager.renderText(game.camera.getCenter().x - 192, game.camera.getCenter().y + 101,  Global.Layer.HUD_LAYER.ordinal() + 0.1f,0.08f, 1f, 1f, 1f, 1f, "Shop", TextRenderer.TextAlignment.Left);
	}
	
	public void update(ArrayList<TouchEvent> touchEvents) {
		// The button area is recomputed each frame because the camera moves; the 32 and 12 offsets
		// are half of the 64×24 size.
		inventoryButton.set(game.camera.getCenter().x - 200 + 32, game.camera.getCenter().y  + 90 + 12, 64,24);
		inventoryButton.update(touchEvents);
		
		// A click switches only between PLAYING and INVENTORY_SCREEN; in any other state it has no
		// effect.
		if(inventoryButton.isClickedDown()) {
			if(Global.gameState == Global.GameState.PLAYING) {
				Global.gameState = Global.GameState.INVENTORY_SCREEN;
			}
			else if(Global.gameState == Global.GameState.INVENTORY_SCREEN) {
				Global.gameState = Global.GameState.PLAYING;
			}
		}
	}

}
