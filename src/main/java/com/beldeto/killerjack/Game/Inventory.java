/*
 * Holds the player's equipped weapon item, a list of carried items and money; money starts at zero
 * and the list starts empty.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.ItemEntity;

import java.util.ArrayList;

public class Inventory {

	public static final int MAX_ITEMS = 6;
	
	public ItemEntity equippedWeaponItem;
	public ArrayList<ItemEntity> items;
	public int money;

	public Inventory(ItemEntity equippedWeaponItem) {
		this.money = 0;
		this.equippedWeaponItem = equippedWeaponItem;
		this.items = new ArrayList<ItemEntity>();
	}

}
