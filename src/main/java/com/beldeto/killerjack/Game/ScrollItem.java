/*
 * Pairs a shop item with its position, a 203 by 33 hit rectangle and a bought flag that starts
 * false.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.ItemEntity;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

public class ScrollItem {

    public Vector2 position;
    public ItemEntity item;
    public Rectangle bounds;
    public boolean bought;

    public ScrollItem(Vector2 position, ItemEntity item) {
        this.position = position;
        this.item = item;
        // The offsets of 101.5 and 16.5 are half the width and height.
        this.bounds = new Rectangle(position.x + 101.5F, position.y + 16.5F,
                203.0F, 33.0F);
        this.bought = false;
    }

    public void setPosition(float x, float y) {
        // position is the caller's Vector2 kept by the constructor, so setting it here also moves
        // that vector, and updateSides refreshes the edges afterwards.
        this.bounds.position.set(x, y);
        this.position.set(x, y);
        this.bounds.updateSides();
    }
}
