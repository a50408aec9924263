/*
 * A moving entity on the bullet layer whose position and size come from the caller; SpitEntity
 * builds on it.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;

public class ProjectileEntity extends MovingEntity {
    public ProjectileEntity(float x, float y, float width, float height) {
        super(x, y, width, height, Global.Layer.BULLET_LAYER);
    }

}
