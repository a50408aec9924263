/*
 * An event that records only the entity that fired a shot.
 */
package com.beldeto.killerjack.Game.Events;

import com.beldeto.killerjack.Game.Entities.Entity;

public class ShotEvent extends GameEvent {
    public Entity shooter;

    public ShotEvent(Entity shooter) {
        this.shooter = shooter;
    }
}
