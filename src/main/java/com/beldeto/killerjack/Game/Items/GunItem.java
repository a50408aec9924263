package com.beldeto.killerjack.Game.Items;

import com.beldeto.killerjack.Game.Entities.BulletEntity;
import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Global;

import java.util.ArrayList;

public class GunItem extends WeaponItem {
    public enum GunType {
        PISTOL1,
        PISTOL2,
        UZI,
        MACHINEGUN,
        PISTOL3,
        MACHINEGUN2,
        EXPLODER,
        SHOTGUN,
        PISTOL4,
        RIFLE1,
        RIFLE2,
        SNIPER,
        PISTOL5,
        SHOTGUN2,
        RIFLE3,
        SNIPER2
    }
    public GunType gunType;
    public int price;
    public String name;
    public int levelRequired;
    public int accuracy;

    public int bulletsPerShot;
    /// How many times we shoot per seconds, on average.
    public float attackSpeed;
    /// How much damage we deal for a single bullet.
    public int hitDamage;
    public int totalDamage;
    public int spreadDegree;
    public float accuracyDegrees;
    public float criticalHitChance;
    public float criticalHitDamage;
    public boolean explosive;
    public boolean penetrable;

    public GunItem(int level, String name, GunType gunType, float damagePerSec, int bulletsPerShot, float attackSpeed, int
            accuracy, float critHitChance, boolean explosive, boolean penetrable) {
        super(level);
        this.levelRequired = level;
        this.gunType = gunType;
        this.accuracy = accuracy;
        // Maps accuracy as a percentage to random spread, truncated to whole degrees: 100 gives 0,
        // 50 gives 22, 0 gives 45.
        this.accuracyDegrees = (int) ((1 - accuracy / 100.f) * 45.f);
        this.criticalHitChance = critHitChance;

        this.bulletsPerShot = bulletsPerShot;
        /// How many times we shoot per seconds, on average.
        this.attackSpeed = attackSpeed;
        /// How much damage we deal for a single bullet.
        this.hitDamage = (int) (damagePerSec / (attackSpeed * bulletsPerShot));
        this.spreadDegree = 45;
        this.explosive=explosive;
        this.name = name;
        this.penetrable = penetrable;
        // Uses criticalHitChance, so it must come after that field is set. For example, 2 * 5 * 10
        // * 9.25 * level 2 * (10 * 0.1 + 1) = 3700.
        this.price = (int) (attackSpeed * bulletsPerShot * hitDamage * 9.25*level
                * (10.f* criticalHitChance+1));
    }

    /**
     * Returns a fresh list of bulletsPerShot bullets fanned evenly around angle. bulletsPerShot
     * must be positive because the integer division throws on zero. With 5 bullets over 45 degrees
     * the offsets are -18, -9, 0, 9 and 18; a single bullet flies along angle.
     */
    public ArrayList<BulletEntity> shoot(float startX, float startY, float angle, Entity shooter) {
        ArrayList<BulletEntity> bulletEntities = new ArrayList<>();
        float bulletAngleStart;
        float angleBetweenBullets;
        if (shooter instanceof PlayerEntity) {

            angleBetweenBullets = spreadDegree / bulletsPerShot;
            bulletAngleStart = -angleBetweenBullets * (bulletsPerShot - 1) / 2.f;

            for (int i = 0; i < bulletsPerShot; i++) {
                // Player shots add random jitter within half of accuracyDegrees either side.
                bulletEntities.add(new BulletEntity(startX, startY,
                        angle + bulletAngleStart + i * angleBetweenBullets +
                                (Global.random.nextFloat()-0.5f)*accuracyDegrees, shooter, this));
            }
        } else {
            // Non-player shooters get the same fan with no accuracy jitter.
            angleBetweenBullets = spreadDegree / bulletsPerShot;
            bulletAngleStart = -angleBetweenBullets * (bulletsPerShot - 1) / 2.f;

            for (int i = 0; i < bulletsPerShot; i++) {
                bulletEntities.add(new BulletEntity(startX, startY,
                        angle + bulletAngleStart + i * angleBetweenBullets, shooter, this));
            }
        }
        return bulletEntities;
    }
}
