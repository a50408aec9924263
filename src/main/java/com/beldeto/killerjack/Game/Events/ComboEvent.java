/*
 * An event carrying a combo count and whether the combo grew or ended.
 */
package com.beldeto.killerjack.Game.Events;

public class ComboEvent extends GameEvent {
    public Type type;
    public int comboCount = 0;
    public enum Type {
        COMBO_INCREASED,
        COMBO_FINISHED,
    }
}
