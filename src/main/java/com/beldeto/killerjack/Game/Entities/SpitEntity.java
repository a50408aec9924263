/*
 * An enemy's 8 by 8 spit projectile with speed 200 and damage 50, holding its own cloned
 * animation, its flight angle and its shooter.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Tools.RenderableAnimation;

public class SpitEntity extends ProjectileEntity {
    public RenderableAnimation animation;
    public float angle;
    public EnemyEntity shooter;
    public int damage;
    /**
     * This static value is shared by every spit, not set per instance.
     */
    public static float ATTACK_SPEED = 0.2f;

    public SpitEntity(float startX, float startY, float angle, EnemyEntity shooter) {
        super(startX, startY, 8, 8);
        this.currentMovingSpeed = 200;
        this.angle = angle;
        this.damage= 50;
        animation = AssetManager.spitAnimation.clone();
        this.shooter= shooter;
    }
}
