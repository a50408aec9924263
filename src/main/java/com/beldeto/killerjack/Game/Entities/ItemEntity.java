/*
 * Item lying in the world. The constructor picks its sprite by item kind and derives its pickup
 * bounds from a fraction of the sprite's size. Item kinds other than ammo and guns keep zero-sized
 * bounds and no sprite.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Items.AmmoItem;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Game.Items.Item;
import com.beldeto.killerjack.System.RenderableObject2D;

public class ItemEntity extends Entity
{
    public Item item;
    public RenderableObject2D renderableObject;

    public ItemEntity(float x, float y, Item item)
    {
        // Bounds start at zero size and are only resized in the ammo and gun branches.
        super(x, y, 0, 0, Global.Layer.ITEM_LAYER);

        this.item = item;

        if(item instanceof AmmoItem)
        {
            this.renderableObject = AssetManager.ammo;
            // The ammo hit box is 60% of the sprite; for example a 20x20 sprite gives 12x12.
            bounds.width = renderableObject.size.x * 0.6f;
            bounds.height = renderableObject.size.y * 0.6f;
        }
        if(item instanceof GunItem)
        {
            // The weapons array is indexed by GunType ordinal, so its order must match the enum.
            // Gun hit boxes are 40% of the sprite.
            this.renderableObject = AssetManager.weapons[((GunItem) item).gunType.ordinal()];
            bounds.width = renderableObject.size.x * 0.4f;
            bounds.height = renderableObject.size.y * 0.4f;
        }
    }
}
