/*
 * Tracks the player's health, xp and level, raising the level when xp reaches the threshold and
 * announcing it through a reused LevelUpEvent.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Events.LevelUpEvent;

public class PlayerStats extends Stats
{
    public PlayerStats(Game game)
    {
        super();
        extraAtackSpeed = 0;
        maxHealth = 0;
        currentHealth = 0;
        xp = 0;
        level = 1;
        xpToNextLevel = 358;
        criticalHitChance = 0.01f;
        this.game = game;
        levelUpEvent = new LevelUpEvent(0);
    }

    Game game;
    LevelUpEvent levelUpEvent;
    public float maxHealth;
    public float currentHealth;
    public int xp;
    public int level;
    public int xpToNextLevel;
    public float criticalHitChance;

    public void addXp(int amount)
    {
        // At level 72 or above, level is held at 72, xp is zeroed and amount is ignored.
        if(level >= 72)
        {
            level = 72;
            xp = 0;
        }

        else
        {
            xp += amount;
            // A single call gains at most one level, and surplus xp carries over.
            if(xp >= xpToNextLevel)
            {
                level++;
                int xpLeftOver = xp - xpToNextLevel;

                // After reaching level 2, the next threshold is ceil(60 * 3^2.8 - 60) = 1241.
                xpToNextLevel = (int) Math.ceil(60 * Math.pow(level + 1,2.8f) - 60);
                xp = xpLeftOver;


                levelUpEvent.level = level;
                game.eventHandler.onEvent(levelUpEvent);

            }
        }


    }
}
