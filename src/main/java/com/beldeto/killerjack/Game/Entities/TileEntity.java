/*
 * A 32 by 32 map tile with a tile id, placed on one of five draw layers.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;

public class TileEntity extends Entity {
    public int id;
    public TileEntity(float x, float y, int layer, int id) {
        super(x, y, 32, 32, Global.Layer.TILE_LAYER_1);
        this.id = id;
        // This layer thing is extremely messy but it works so...
        switch(layer) {
            case 0:
                this.layer = Global.Layer.TILE_LAYER_1;
                break;
            case 1:
                this.layer = Global.Layer.TILE_LAYER_2;
                break;
            case 2:
                this.layer = Global.Layer.TILE_LAYER_3;
                break;
            case 3:
                this.layer = Global.Layer.TILE_LAYER_4;
                break;
            case 4:
                this.layer = Global.Layer.ABOVE_PLAYER;
                break;
        }
    }


}
