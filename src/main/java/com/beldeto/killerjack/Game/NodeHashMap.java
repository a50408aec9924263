package com.beldeto.killerjack.Game;

import java.util.HashMap;

/**
 * The HashMap AStar uses to record where each node was reached from.
 */
public class NodeHashMap<K, V> extends HashMap<K, V> {

	public NodeHashMap(int initialCapacity) {
		super(initialCapacity);
	}
}
