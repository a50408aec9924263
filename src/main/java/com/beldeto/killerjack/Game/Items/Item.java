/*
 * The base item, which only stores the level required to use it.
 */
package com.beldeto.killerjack.Game.Items;

public class Item {
    public int levelRequired;

    public Item(int levelRequired) {
        this.levelRequired = levelRequired;
    }


}
