/*
 * Holds empty render and update hooks; the constructor does not keep the Game it is given.
 */
package com.beldeto.killerjack.Game;

public class TimeManager {
    public TimeManager(Game game) {
    }

    public void render() {

    }

    public void update() {
    }
}
