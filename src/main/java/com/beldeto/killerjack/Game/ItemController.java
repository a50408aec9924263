/*
 * Hands items that overlap the player over to the player and draws the items near the camera. Each
 * update asks the item store for entries near the player, collects the items the player accepts in
 * a list, and removes them in one batch after the loop. One event object is reused for every
 * pickup, so a handler that keeps it will see it overwritten by the next pickup.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Events.ItemPickedEvent;

import java.util.ArrayList;

public class ItemController extends Controller {

	ItemPickedEvent itemPickedEvent;
	ArrayList<Entity> itemsToRemove;
	
	public ItemController(Game game) {
		super(game);
		itemsToRemove = new ArrayList<Entity>();
		itemPickedEvent = new ItemPickedEvent(null,null);
	}

	/**
	 * The player picks up each item he touches, if he has room for it, and the event handler is
	 * told.
	 */
	@Override
	public void update(float deltaTime) {
		PlayerEntity player = game.entityManager.playerEntity;
		itemsToRemove.clear();
		StaticEntityArray nearItems = game.entityManager.items.getNearEntities(player.bounds);
		for(int i=0; i<nearItems.size(); i++) {
			ItemEntity item = (ItemEntity) nearItems.get(i);
			// An item lying across grid squares is listed once per square.
			if(!itemsToRemove.contains(item) && item.bounds.intersects(player.bounds) && player.pickUpItem(item)) {
				itemsToRemove.add(item);
				itemPickedEvent.picker = player;
				itemPickedEvent.pickedItem = item.item;
				game.eventHandler.onEvent(itemPickedEvent);
			}
		}
		game.entityManager.items.removeAll(itemsToRemove);
	}

	@Override
	public void render() {
		// Uses the camera bounds, so only items near the view are drawn.
		StaticEntityArray visibleItems = game.entityManager.items.getNearEntities(game.camera.getBounds());
		for(int i=0; i<visibleItems.size(); i++) {
			ItemEntity item = (ItemEntity) visibleItems.get(i);
			game.getGraphicsSystem().renderObject(item.renderableObject, item.position.x, item.position.y, item.layer.ordinal());
		}
	}

}
