/*
 * An event recording which entity picked up which item; the constructor takes the picker first and
 * the item second.
 */
package com.beldeto.killerjack.Game.Events;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Items.Item;

public class ItemPickedEvent extends GameEvent{
    public Item pickedItem;
    public Entity picker;

    public ItemPickedEvent(Entity picker, Item item) {
        this.pickedItem = item;
        this.picker = picker;
    }
}
