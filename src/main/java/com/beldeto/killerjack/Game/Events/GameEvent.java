package com.beldeto.killerjack.Game.Events;

/**
 * Subclasses carry their payload as public fields.
 */
public class GameEvent {
    // Base class for game events
}
