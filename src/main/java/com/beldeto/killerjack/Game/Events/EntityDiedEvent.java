/*
 * An event naming the entity that died; killerEntity stays null unless it is set later.
 */
package com.beldeto.killerjack.Game.Events;

import com.beldeto.killerjack.Game.Entities.Entity;

public class EntityDiedEvent extends GameEvent {
    public Entity deadEntity;
    public Entity killerEntity;
    public EntityDiedEvent(Entity deadEntity) {
        this.deadEntity = deadEntity;
    }
}
