/*
 * An event recording who hit whom, with which weapon, and through which projectile. The
 * constructor's hitee parameter is stored in the hittee field, and the last two arguments are
 * taken in reverse order of the field declarations.
 */
package com.beldeto.killerjack.Game.Events;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.ProjectileEntity;
import com.beldeto.killerjack.Game.Items.WeaponItem;

public class EntityGotHitEvent extends GameEvent {
    public ProjectileEntity projectile;
    public WeaponItem weapon;
    public Entity hitter;
    public Entity hittee;

    public EntityGotHitEvent(Entity hitter, Entity hitee, WeaponItem weapon,
                             ProjectileEntity projectile) {
        this.hitter = hitter;
        this.hittee = hitee;
        this.projectile = projectile;
        this.weapon = weapon;
    }
}
