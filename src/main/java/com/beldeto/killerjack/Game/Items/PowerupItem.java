package com.beldeto.killerjack.Game.Items;

public class PowerupItem extends Item {
    /**
     * This enum is package-private, so code outside this package cannot name a powerup type.
     * timeLeft starts at 0.
     */
    enum Type {
        ATTACK_SPEED, // increases attack speed
        WALKING_SPEED, // increases walking speed
        BULLET_DAMAGE, // increases damage per single bullet hit
    }
    public float timeLeft;
    public Type type;

    public PowerupItem(Type type) {
        super(1);
        this.type = type;
    }
}
