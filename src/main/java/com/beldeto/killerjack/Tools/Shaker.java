/*
 * Returns random offsets spread evenly over [-amount/2, amount/2); setShakeAmount changes the
 * spread for later calls.
 */
package com.beldeto.killerjack.Tools;

import java.util.Random;

public class Shaker {

	private Random random;
	private float amount;

	public Shaker(float amount) {
		random = new Random();
		this.amount = amount;
	}

	public float getShake() {

		return ((random.nextFloat() - .5f) * amount);
	}


	public float setShakeAmount(float shakeAmount) {
		amount = shakeAmount;
		return shakeAmount;
	}
}
