/*
 * Base for entities that walk along a path. It adds movement speed, walking and facing angles, a
 * path of nodes and a path-refresh timer on top of the plain entity.
 */
package com.beldeto.killerjack.Game.Entities;

import com.beldeto.killerjack.Game.Global;
import com.beldeto.killerjack.Game.Node;

import java.util.ArrayList;

public class MovingEntity extends Entity
{
    public static final float TIME_TO_ACCELERATE = 0.05f;

    public float timeSincePathUpdate = 0;
    public float currentMovingSpeed = 0;
    public float walkingAngle;
    public float facingAngle;
    public ArrayList<Node> path;
    /**
     * This field hides Entity.layer; the constructor sets both to the same value, so they only
     * stay equal while writers update both.
     */
    public Global.Layer layer;

    public MovingEntity(float x, float y, float width, float height, Global.Layer layer)
    {
        super(x, y, width, height, layer);
        this.layer = layer;
        this.walkingAngle = 0;
        this.facingAngle = 0;
        // The path is null until a subclass assigns a list, as EnemyEntity.setup does.
        this.path = null;
    }
}
