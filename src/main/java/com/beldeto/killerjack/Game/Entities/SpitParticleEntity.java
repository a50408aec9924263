/*
 * A particle on the moving-particle layer with a velocity, a fading alpha that starts at 0.8 and a
 * randomly chosen sprite. setup re-seeds all of these so one instance can be reused.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.System.RenderableObject2D;
import com.beldeto.killerjack.Tools.Vector2;

public class SpitParticleEntity extends Entity {
    public Vector2 velocity = new Vector2(0, 0);
    public Vector2 startPosition = new Vector2(0, Global.random.nextFloat()*40);
    public float alpha = 0.8f;
    // renderable is the image for the particle.
    public RenderableObject2D renderable;
    public SpitParticleEntity(){
        super(0, 0, 8, 8, Global.Layer.MOVING_PARTICLE_LAYER);
        // The remainder of nextInt() by 15 lies between -14 and 14, so Math.abs picks one of the
        // 15 sprites, index 0 to 14.
        renderable = AssetManager.spitParticles[Math.abs(Global.random.nextInt()%15)];

    }

    public void setup(float x, float y, float velx, float vely) {
        position.set(x, y);
        bounds.set(x, y, 8, 8);
        this.velocity.set(velx, vely);
        // The start height is y plus a random offset in [0, 40), so setup(10, 100, …) gives a
        // start y between 100 and 140.
        this.startPosition.set(x, Global.random.nextFloat()*40+y);
        this.alpha = 0.8f;
        this.renderable = AssetManager.spitParticles[Math.abs(Global.random.nextInt()%15)];
    }
}
