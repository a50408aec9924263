/*
 * Base for all world objects. It holds a position and a bounding rectangle that both start at the
 * same point, plus a velocity, a collision flag and a render layer. move and setPosition shift
 * both the position and the rectangle and then recompute the rectangle's sides, keeping them in
 * step.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Tools.Rectangle;
import com.beldeto.killerjack.Tools.Vector2;

public class Entity
{
    public Rectangle bounds;
    public Vector2 position;
    public Vector2 velocity;
    /**
     * Entities do not collide unless a subclass or caller turns this on.
     */
    public boolean collidable = false;
    public Global.Layer layer;

    public Entity(float x, float y, float width, float height, Global.Layer layer)
    {
        this.position = new Vector2(x, y);
        this.bounds = new Rectangle(x, y, width, height);
        this.velocity = new Vector2(0, 0);
        this.layer = layer;
    }

    public void move(float x, float y)
    {
        position.x += x;
        position.y += y;

        bounds.position.x += x;
        bounds.position.y += y;

        // The rectangle's origin was shifted directly, so its sides must be recomputed for hit
        // tests to use the new place.
        bounds.updateSides();
    }

    public void setPosition(float x, float y)
    {
        this.position.set(x, y);
        this.bounds.setPosition(x, y);
        this.bounds.updateSides();
    }

    /**
     * No-op hook that subclasses override when they keep bounds apart from position.
     */
    public void updateBounds() {}
}
