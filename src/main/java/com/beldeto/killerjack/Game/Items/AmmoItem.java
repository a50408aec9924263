/*
 * An ammunition item of one of five types, always requiring level 1, with a default amount of 15.
 */
package com.beldeto.killerjack.Game.Items;

public class AmmoItem extends Item {
    public int amount = 15;
    public enum Type {
        PISTOL_AMMO,
        SHOTGUN_AMMO,
        RIFLE_AMMO,
        SNIPER_AMMO,
        EXPLOSIVE_AMMO
    }
    public Type type;

    public AmmoItem(Type type) {
        super(1);
        this.type = type;
    }


}
