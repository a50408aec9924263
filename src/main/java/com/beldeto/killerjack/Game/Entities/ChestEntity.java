/*
 * Loot chest on the item layer. The constructor takes its animation from chestAnimations by id and
 * rolls between one and five item draws. Each draw either adds an ammo item of a random type or
 * adds nothing.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Items.AmmoItem;
import com.beldeto.killerjack.Tools.RenderableAnimation;

import java.util.ArrayList;

public class ChestEntity extends Entity
{
    public int id;
    public RenderableAnimation renderableAnimation;
    public ArrayList<ItemEntity> items;

    public ChestEntity(float x, float y, int id)
    {
        super(x, y, 32, 32, Global.Layer.ITEM_LAYER);
        this.id = id;
        // id indexes AssetManager.chestAnimations and must be within that array.
        this.renderableAnimation = AssetManager.chestAnimations[id];

        this.items = new ArrayList<ItemEntity>();
        // nextInt() % 5 ranges from -4 to 4, abs maps it to 0..4, and adding 1 gives 1 to 5 draws.
        int itemCount = Math.abs(Global.random.nextInt() % 5) + 1;

        for (int i = 0; i < itemCount; i++)
        {
            // Each draw yields 0 or 1. Only 0 adds an item, so a chest can end up holding fewer
            // items than itemCount, or none at all.
            int item = Math.abs(Global.random.nextInt() % 2);

            switch (item)
            {
                case 0:
                    // The type index nextFloat() * 5 runs from 0 to 4, so AmmoItem.Type needs at
                    // least five values. Contained items sit at (0, 0) until placed.
                    items.add(new ItemEntity(0, 0, new AmmoItem(AmmoItem.Type.values()[(int) (Global.random.nextFloat() * 5)])));

                    break;
                case 1:

                    break;
            }
        }

    }
}
