/*
 * A melee weapon that always requires level 1 and takes its stats from its type. SWORD sets 10
 * damage, an attack speed of 1 and a 10% critical chance.
 */
package com.beldeto.killerjack.Game.Items;

public class MeleeItem extends WeaponItem {
    public enum MeleeType {
        SWORD,
    }
    public int hitDamage;
    public float attackSpeed;
    public float criticalHitChance;

    public MeleeItem(MeleeType type) {
        super(1);
        switch(type) {
            case SWORD:
                this.hitDamage = 10;
                this.attackSpeed = 1;
                this.criticalHitChance = 0.1f;
                break;
        }
    }
}
