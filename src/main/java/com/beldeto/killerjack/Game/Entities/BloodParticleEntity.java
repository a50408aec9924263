/*
 * Blood droplet particle: the constructor builds an unplaced 8x8 instance on the moving-particle
 * layer, and setup resets that same object in place with a new position, bounds, velocity,
 * starting alpha of 0.8 and a random variant id.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Tools.Vector2;

public class BloodParticleEntity extends Entity
{
    public Vector2 velocity;

    public Vector2 startPosition;
    public float alpha;
    public int id;

    public BloodParticleEntity()
    {
        super(0, 0, 8, 8, Global.Layer.MOVING_PARTICLE_LAYER);

        this.velocity = new Vector2(0, 0);
        // startPosition keeps the spawn x with a y somewhere from the spawn y up to 40 units
        // beyond it.
        this.startPosition = new Vector2(0, Global.random.nextFloat() * 40 + 0);
        this.alpha = 0.8f;
        // nextFloat is below 1 and the cast truncates, so id is 0 to 15; for example 0.99 * 16 =
        // 15.84 gives 15.
        this.id = (int)(Global.random.nextFloat() * 16);
    }

    public void setup(float x, float y, float velx, float vely)
    {
        this.position.set(x, y);
        this.bounds.set(x, y, 8, 8);
        this.velocity.set(velx, vely);
        this.startPosition.set(x, Global.random.nextFloat() * 40 + y);
        this.alpha = 0.8f;
        this.id = (int)(Global.random.nextFloat() * 16);
    }

}
