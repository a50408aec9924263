package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Events.ItemPickedEvent;

import java.util.ArrayList;

public class ItemController extends Controller {

	ItemPickedEvent itemPickedEvent;
	ArrayList<Entity> itemsToRemove;
	
	/**
	 * Both fields are created once per controller, and the event starts with both arguments null.
	 */
	public ItemController(Game game) {
		super(game);
		itemsToRemove = new ArrayList<Entity>();
		itemPickedEvent = new ItemPickedEvent(null,null);
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	public void render() {
	}

}
