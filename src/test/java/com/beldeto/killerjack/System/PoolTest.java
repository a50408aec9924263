/*
 * Checks that Pool makes new objects when none are free and hands out given-back objects before
 * making new ones.
 */
package com.beldeto.killerjack.System;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.beldeto.killerjack.Tools.Vector2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class PoolTest {
	@Test
	public void growsWhenEmptyAndReusesGivenBackObjects() {
		Pool<Vector2> pool = new Pool<Vector2>(Vector2.class, 2);
		HashSet<Vector2> taken = new HashSet<Vector2>();
		for (int i = 0; i < 5; i++) {
			Vector2 v = pool.getObject();
			assertNotNull(v);
			taken.add(v);
		}
		// Five distinct objects from a pool built with 2 show that it keeps growing.
		assertEquals(5, taken.size());

		Vector2 one = new Vector2(), two = new Vector2(), three = new Vector2();
		pool.giveBackObject(one);
		// The very object given back is the one handed out next.
		assertSame(one, pool.getObject());
		pool.giveBackObjects(new ArrayList<Vector2>(Arrays.asList(two, three)));
		// Sets are compared because the order the two come back in is not checked.
		assertEquals(new HashSet<Vector2>(Arrays.asList(two, three)), new HashSet<Vector2>(Arrays.asList(pool.getObject(), pool.getObject())));
	}
}
