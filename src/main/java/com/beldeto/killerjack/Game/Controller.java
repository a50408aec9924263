/*
 * Base class that gives subclasses the Game and empty per-frame update and render hooks.
 */
package com.beldeto.killerjack.Game;

public class Controller {
    public Game game;

    public Controller(Game game) {
        this.game = game;
    }

    public void update(float dt) {
    }

    public void render() {
    }
}
