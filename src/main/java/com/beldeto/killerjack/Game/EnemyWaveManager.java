/*
 * Runs the wave cycle as a state machine that update advances once per frame: a fading "Prepare
 * for battle" banner, a five-second countdown, a "Wave N" banner, then spawning and waiting for
 * the field to clear, after which it loops back to the countdown. render reads the same state and
 * the three text alphas to draw whichever message is current. Enemies are spawned through
 * EntityManager.addRandomEnemy at random points around the player, and a wave is over only when
 * the entity manager's active enemy list is empty.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.System.TextRenderer;
import com.beldeto.killerjack.Tools.Color;
import com.beldeto.killerjack.Tools.Vector2;

public class EnemyWaveManager
{
    /**
     * Enemies still to be spawned in the current wave, not enemies alive.
     */
    int enemiesLeftInWave;
	/**
	 * Zero-based; shown to the player as waveNumber + 1, so the first wave reads "Wave 1".
	 */
	int waveNumber;
	Game game;
	Vector2 enemyPosition;
	float timeSinceLastEnemyAddition;
	float timeSinceWaveEnded;
	
	State state;
	Color prepareForBattleTextColor;
	float prepareForBattleTextDisplayTimePassed;
	Color waitingForWaveTextColor;
	Color waveNumberTextColor;
	float waveNumberTextDisplayTimePassed;
	
	/**
	 * States advance in declaration order, except that WAVE_ENDED goes back to
	 * FADING_IN_WAITING_FOR_WAVE, so the prepare banner appears only after construction or reset.
	 */
	enum State
	{
		FADING_IN_PREPARE_FOR_BATTLE,
		DISPLAYING_PREPARE_FOR_BATTLE,
		FADING_OUT_PREPARE_FOR_BATTLE,
		FADING_IN_WAITING_FOR_WAVE,
		DISPLAYING_WAITING_FOR_WAVE,
		FADING_OUT_WAITING_FOR_WAVE,
		FADING_IN_WAVE_NUMBER,
		DISPLAYING_WAVE_NUMBER,
		FADING_OUT_WAVE_NUMBER,
		WAVE_STARTED,
		WAVE_EXECUTING,
		WAVE_ENDED,
	}
	
	public EnemyWaveManager(Game game)
	{
	    enemiesLeftInWave = 0;
		waveNumber = 0;
		timeSinceLastEnemyAddition = 0.0f;
		timeSinceWaveEnded = 0.0f;
		
		this.game = game;
		enemyPosition = new Vector2();
		state = State.FADING_IN_PREPARE_FOR_BATTLE;
		prepareForBattleTextColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);
		prepareForBattleTextDisplayTimePassed = 0.0f;
		waitingForWaveTextColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);
		waveNumberTextColor = new Color(1.0f, 1.0f, 1.0f, 0.0f);
        waveNumberTextDisplayTimePassed = 0.0f;
	}
	
	public void reset()
	{
	    enemiesLeftInWave = 0;
        waveNumber = 0;
        // Starting above the 0.15 s spawn interval lets the first enemy appear on the first
        // executing frame after a reset, whereas the constructor starts it at 0.
        timeSinceLastEnemyAddition = 1.0f;
        timeSinceWaveEnded = 0.0f;
        
        prepareForBattleTextColor.set(1.0f, 1.0f, 1.0f, 0.0f);
        prepareForBattleTextDisplayTimePassed = 0.0f;
        waitingForWaveTextColor.set(1.0f, 1.0f, 1.0f, 0.0f);
        waveNumberTextColor.set(1.0f, 1.0f, 1.0f, 0.0f);
        waveNumberTextDisplayTimePassed = 0.0f;
        
        state = State.FADING_IN_PREPARE_FOR_BATTLE;
        enemyPosition.set(0.0f, 0.0f);
	}
	
	/**
	 * Only sets the spawn count; it is called on leaving the countdown and again in WAVE_STARTED,
	 * and both calls set 10.
	 */
	public void startWave()
	{
		enemiesLeftInWave = 10;
	}
	
	public void render()
	{	
		if (state == State.FADING_IN_WAITING_FOR_WAVE || state == State.FADING_OUT_WAITING_FOR_WAVE || state == State.DISPLAYING_WAITING_FOR_WAVE)
		{
			// All three messages share one spot, 210 units right of and 50 units below the
			// camera's upper-left corner, at a depth 0.1 below the HUD layer's ordinal, each using
			// its own fade alpha.
			game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 210.0f, game.camera.getUpperLeft().y + 50.0f, Global.Layer.HUD_LAYER.ordinal() - 0.1f, 0.1f, 1.0f, 1.0f, 1.0f, waitingForWaveTextColor.a, "Next wave in " + Global.intFormatter.format(5.01f - timeSinceWaveEnded) + " seconds", TextRenderer.TextAlignment.Center);
		}
		
		if (state == State.FADING_IN_WAVE_NUMBER || state == State.DISPLAYING_WAVE_NUMBER || state == State.FADING_OUT_WAVE_NUMBER)
		{
			game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 210.0f, game.camera.getUpperLeft().y + 50.0f, Global.Layer.HUD_LAYER.ordinal() - 0.1f, 0.1f, 1.0f, 1.0f, 1.0f, waveNumberTextColor.a, "Wave " + (waveNumber + 1), TextRenderer.TextAlignment.Center);
		}
		
		if (state == State.FADING_IN_PREPARE_FOR_BATTLE || state == State.DISPLAYING_PREPARE_FOR_BATTLE || state == State.FADING_OUT_PREPARE_FOR_BATTLE)
		{
			game.textRenderingManager.renderText(game.camera.getUpperLeft().x + 210.0f, game.camera.getUpperLeft().y + 50.0f, Global.Layer.HUD_LAYER.ordinal() - 0.1f, 0.1f, 1.0f, 1.0f, 1.0f, prepareForBattleTextColor.a, "Prepare for battle", TextRenderer.TextAlignment.Center);
		}
	}
	
	/**
	 * Stores a spawn point in enemyPosition instead of returning it: the direction from a random
	 * angle in [0, 360) is scaled by 250 to 350 and offset by the player's position, e.g.
	 * nextFloat 0.5 on the second draw gives a scale of 300.
	 */
	public void getRandomEnemyPosition()
	{
		enemyPosition.set(0.0f, 0.0f);
		enemyPosition.setFromAngle(Global.random.nextFloat() * 360.0f);
		enemyPosition.mult(250.0f + (Global.random.nextFloat() * 100.0f));
		enemyPosition.add(game.entityManager.playerEntity.position);
	}
	
	public void update(float deltaTime)
	{	
		switch (state)
		{
			case FADING_IN_PREPARE_FOR_BATTLE:
				// Alpha rises by 1 per second, so each fade takes about a second at any frame
				// rate; clamping to 1 stops the overshoot of the last frame.
				prepareForBattleTextColor.a += 1.0f * deltaTime;
				if (prepareForBattleTextColor.a >= 1.0f)
				{
					prepareForBattleTextColor.a = 1.0f;
					state = State.DISPLAYING_PREPARE_FOR_BATTLE;
				}
				break;
			case DISPLAYING_PREPARE_FOR_BATTLE:
				// Holds the fully opaque banner for one second before fading it out.
				prepareForBattleTextDisplayTimePassed += deltaTime;
				if (prepareForBattleTextDisplayTimePassed >= 1.0f)
				{
					state = State.FADING_OUT_PREPARE_FOR_BATTLE;
				}
				break;
			case FADING_OUT_PREPARE_FOR_BATTLE:
				prepareForBattleTextColor.a -= 1.0f * deltaTime;
				if (prepareForBattleTextColor.a <= 0.0f)
				{
					prepareForBattleTextColor.a = 0.0f;
					state = State.FADING_IN_WAITING_FOR_WAVE;
				}
				break;
			case FADING_IN_WAITING_FOR_WAVE:
				waitingForWaveTextColor.a += 1.0f * deltaTime;
				if (waitingForWaveTextColor.a >= 1.0f)
				{
					waitingForWaveTextColor.a = 1.0f;
					state = State.DISPLAYING_WAITING_FOR_WAVE;
				}
				break;
			case DISPLAYING_WAITING_FOR_WAVE:
				// Counts the five-second gap between waves; the countdown text reads this same
				// timer.
				timeSinceWaveEnded += deltaTime;
				if (timeSinceWaveEnded >= 5.0f)
				{
					startWave();
					state = State.FADING_OUT_WAITING_FOR_WAVE;
				}
				break;
			case FADING_OUT_WAITING_FOR_WAVE:
				waitingForWaveTextColor.a -= 1.0f * deltaTime;
				if (waitingForWaveTextColor.a <= 0.0f)
				{
					waitingForWaveTextColor.a = 0.0f;
					state = State.FADING_IN_WAVE_NUMBER;
				}
				break;
			case FADING_IN_WAVE_NUMBER:
				waveNumberTextColor.a += 1.0f * deltaTime;
				if (waveNumberTextColor.a >= 1.0f)
				{
					waveNumberTextColor.a = 1.0f;
					state = State.DISPLAYING_WAVE_NUMBER;
				}
				break;
			case DISPLAYING_WAVE_NUMBER:
				waveNumberTextDisplayTimePassed += deltaTime;
				if (waveNumberTextDisplayTimePassed >= 1.0f)
				{
					state = State.FADING_OUT_WAVE_NUMBER;
				}
				break;
			case FADING_OUT_WAVE_NUMBER:
				waveNumberTextColor.a -= 1.0f * deltaTime;
				if (waveNumberTextColor.a < 0.0f)
				{
					waveNumberTextColor.a = 0.0f;
					state = State.WAVE_STARTED;
				}
				break;
			case WAVE_STARTED:
				startWave();
				state = State.WAVE_EXECUTING;
				break;
			case WAVE_EXECUTING:
				if (enemiesLeftInWave > 0)
				{
					timeSinceLastEnemyAddition += deltaTime;

					// Add one enemy every 0.15 seconds while fewer than 50 are active
					if (timeSinceLastEnemyAddition > 0.15f)
					{
					    // At 50 active enemies the timer keeps growing, so the next enemy spawns
					    // on the first frame the count drops below 50. Spawning is also at most
					    // one per frame, so at 60 fps ten enemies take about 1.7 s.
					    if (game.entityManager.enemies.size() < 50)
					    {
					        timeSinceLastEnemyAddition = 0.0f;

					        getRandomEnemyPosition();
					        // addRandomEnemy rejects points off the map, so new positions are
					        // drawn until one is accepted.
					        while (!game.entityManager.addRandomEnemy(enemyPosition.x, enemyPosition.y))
					        {
					            getRandomEnemyPosition();
					        }

					        enemiesLeftInWave--;
					    }
					}
				}

				// The wave ends when no enemies are left.
				if (enemiesLeftInWave <= 0 && game.entityManager.enemies.size() == 0)
				{
					state = State.WAVE_ENDED;
				}
				break;
			case WAVE_ENDED:
				// Clears the countdown and banner timers for the next cycle; the text alphas are
				// already zero from their fade-outs, and timeSinceLastEnemyAddition keeps its
				// value.
				timeSinceWaveEnded = 0.0f;
				waveNumberTextDisplayTimePassed = 0.0f;
				prepareForBattleTextDisplayTimePassed = 0.0f;
				waveNumber++;
				state = State.FADING_IN_WAITING_FOR_WAVE;
				break;
		}
	}
}
