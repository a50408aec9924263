/*
 * An event with no fields of its own, told apart only by its type.
 */
package com.beldeto.killerjack.Game.Events;

public class ErrorEvent extends GameEvent {
}
