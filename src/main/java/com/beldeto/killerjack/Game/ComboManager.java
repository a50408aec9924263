/*
 * Counts kills in a combo and reports it through one shared ComboEvent once the count reaches 10.
 * onHit restarts a 2-second window, and update counts it down. When the window expires, update
 * sends COMBO_FINISHED if the count reached 10, resets the count and marks the combo done, so
 * expiry fires once until the next onHit. Each onKill at or above 10 sends COMBO_INCREASED.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Events.ComboEvent;

public class ComboManager {
    Game game;
    float maxTimeBetweenHits;
    float timeUntilComboFinished;
    boolean comboDone;

    ComboEvent comboEvent;

    public ComboManager(Game game) {
        this.game = game;

        maxTimeBetweenHits = 2.0f;
        timeUntilComboFinished = maxTimeBetweenHits;
        comboDone = false;

        comboEvent = new ComboEvent();
    }

    public void onHit() {
        timeUntilComboFinished = maxTimeBetweenHits;
        comboDone = false;
    }

    public void onKill() {
        comboEvent.comboCount++;
        if (comboEvent.comboCount >= 10) {
            comboEvent.type = ComboEvent.Type.COMBO_INCREASED;
            game.eventHandler.onEvent(comboEvent);
        }
    }

    public void update(float dt) {
        timeUntilComboFinished -= dt;

        if (timeUntilComboFinished <= 0 && !comboDone) {
            if (comboEvent.comboCount >= 10) {
                comboEvent.type = ComboEvent.Type.COMBO_FINISHED;
                game.eventHandler.onEvent(comboEvent);
            }

            comboEvent.comboCount = 0;
            comboDone = true;
        }
    }
}
