/*
 * A 32 by 32 turret on the enemy layer. It holds its current and target facing angles, spin
 * velocity, shot timer, range 50, a gun, a locked enemy and a price of 10.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Items.GunItem;

public class TurretEntity extends Entity {
    public float curretFacingAngle = 0;
    public float targetFacingAngle = 0;
    public float headSpinVelocity = 0;
    public float timeSinceLastShot = 0;
    public float range = 50;
    public GunItem gunItem;
    public EnemyEntity lockedTarget = null;
    public int price = 10;

    public TurretEntity(float x, float y) {
        super(x, y, 32, 32, Global.Layer.ENEMY_LAYER);
    }

    public void updateBounds() {
        bounds.position.x = position.x;
        bounds.position.y = position.y;
        bounds.width = 32;
        bounds.height = 32;
        // Recomputes the sides after the position and size change, so they match the new box.
        bounds.updateSides();
    }
}
