package com.beldeto.killerjack.Game;

public class Stats
{
    public float extraAtackSpeed = 0f;
    public float maxHealth = 0f;
    public float currentHealth = 0f;
    public float maxShieldValue = 0f;
    /**
     * Copied once at construction, while maxShieldValue is still 0. Later changes to
     * maxShieldValue do not carry over.
     */
    public float currentShieldValue = maxShieldValue;
    public float timeSinceLastHit = 0f;
    public float shieldRechargeRate = 0f;
    public float timeRequiredAfterHitBeforeShieldRecharges = 0f;

 /*
  * Just a collection of common stats ideal for entities
  */

}
