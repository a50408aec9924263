/*
 * Stationary 20x30 entity on the enemy render layer, with no behaviour beyond the base.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;

public class FriendlyEntity extends Entity
{
    public FriendlyEntity(float x, float y)
    {
        super(x, y, 20, 30, Global.Layer.ENEMY_LAYER);
    }

}
