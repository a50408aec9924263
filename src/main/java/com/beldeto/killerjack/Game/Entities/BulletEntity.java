/*
 * Bullet fired from a gun. The constructor fixes the travel speed at 800, records the firing
 * angle, the shooter and the gun, and picks a bullet sprite from the gun's type. Damage is later
 * read through gun.hitDamage, as EnemyEntity.getHit does.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.System.RenderableObject2D;

public class BulletEntity extends ProjectileEntity
{
    public float angle;
    public Entity shooter;
    public GunItem gun;
    public RenderableObject2D renderable;
    public Entity lastTouchedEntity;

    public BulletEntity(float x, float y, float angle, Entity shooter, GunItem gunItem)
    {
        super(x, y, 8, 8);
        // Every bullet gets the same speed whatever the gun type.
        this.currentMovingSpeed = 800f;
        this.angle = angle;
        this.shooter = shooter;
        this.gun = gunItem;

        // Pistols and the UZI share bullet sprite 1, and each other weapon family has its own
        // index. A gun type missing from this chain leaves renderable null.
        if(gunItem.gunType == GunItem.GunType.PISTOL1 || gunItem.gunType == GunItem.GunType.PISTOL2 || gunItem.gunType == GunItem.GunType.PISTOL3 || gunItem.gunType == GunItem.GunType.PISTOL4 || gunItem.gunType == GunItem.GunType.PISTOL5)
        {
            this.renderable = AssetManager.bullets[1];
        }
        else if(gunItem.gunType == GunItem.GunType.SHOTGUN || gunItem.gunType == GunItem.GunType.SHOTGUN2)
        {
            this.renderable = AssetManager.bullets[3];
        }
        else if(gunItem.gunType == GunItem.GunType.EXPLODER)
        {
            this.renderable = AssetManager.bullets[0];
        }
        else if(gunItem.gunType == GunItem.GunType.MACHINEGUN || gunItem.gunType == GunItem.GunType.MACHINEGUN2)
        {
            this.renderable = AssetManager.bullets[2];
        }
        else if(gunItem.gunType == GunItem.GunType.RIFLE1 || gunItem.gunType == GunItem.GunType.RIFLE2 || gunItem.gunType == GunItem.GunType.RIFLE3)
        {
            this.renderable = AssetManager.bullets[4];
        }
        else if(gunItem.gunType == GunItem.GunType.SNIPER || gunItem.gunType == GunItem.GunType.SNIPER2)
        {
            this.renderable = AssetManager.bullets[5];
        }
        else if(gunItem.gunType == GunItem.GunType.UZI)
        {
            this.renderable = AssetManager.bullets[1];
        }

        // lastTouchedEntity starts empty for each new bullet.
        this.lastTouchedEntity = null;
    }
}
