/*
 * Flying zombie body part: the constructor makes a blank 16x16 particle with no sprite, and setup
 * places it, gives it a velocity and a spin rate, resets alpha to 1, rolls a variant id and picks
 * the part's sprite from AssetManager.zombieParts.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.AssetManager;
import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.System.RenderableObject2D;
import com.beldeto.killerjack.Tools.Vector2;

public class BodyPartEntity extends Entity
{
    public Vector2 velocity;
    public Vector2 startPosition;
    public float alpha;
    public int id;
    public float angle;
    public float angularVelocity;
    public RenderableObject2D renderable;

    public BodyPartEntity()
    {
        super(0, 0, 16, 16, Global.Layer.MOVING_PARTICLE_LAYER);

        this.velocity = new Vector2(0, 0);
        this.startPosition = new Vector2(0, Global.random.nextFloat() * 40 + 0);
        this.alpha = 1.0f;
        this.id = (int)(Global.random.nextFloat() * 16);
        this.angularVelocity = 0;
        this.renderable = null;
    }

    public void setup(float x, float y, float velx, float vely, float angularVelocity, int bodyPardId)
    {
        this.position.set(x, y);
        this.bounds.set(x, y, 16, 16);
        // Unlike the blood particle, setup swaps in new velocity and startPosition vectors rather
        // than setting the existing ones, so any outside reference to the old vectors stops
        // tracking this part.
        this.velocity = new Vector2(velx, vely);
        this.startPosition = new Vector2(x, Global.random.nextFloat() * 40 + y);
        this.alpha = 1.0f;
        this.id = (int)(Global.random.nextFloat() * 16);
        this.angularVelocity = angularVelocity;
        // bodyPardId indexes zombieParts directly and must be a valid index into that array;
        // renderable stays null until setup runs.
        this.renderable = AssetManager.zombieParts[bodyPardId];
    }

}
