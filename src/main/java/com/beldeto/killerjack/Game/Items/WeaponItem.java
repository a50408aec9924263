/*
 * The base for weapon items; it passes the level requirement on to Item.
 */
package com.beldeto.killerjack.Game.Items;

public class WeaponItem extends Item {
    public WeaponItem(int levelRequired) {
        super(levelRequired);
    }
}
