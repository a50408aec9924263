/*
 * An event carrying the level number that was reached.
 */
package com.beldeto.killerjack.Game.Events;

public class LevelUpEvent extends GameEvent{
    public int level;
    public LevelUpEvent(int level) {
        this.level = level;
    }
}
