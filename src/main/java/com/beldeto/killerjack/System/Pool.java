package com.beldeto.killerjack.System;

import java.util.ArrayList;

/**
 * Reuses objects to avoid garbage collection during play. Objects are made with the type's public
 * no-argument constructor. The pool starts with initialSize objects and makes a new one whenever
 * it is empty, so callers may keep objects without returning them. Objects are handed out as they
 * were given back, so callers reset them.
 */
public class Pool<T> {

	private Class<T> type;
	private ArrayList<T> freeObjects;

	public Pool(Class<T> type, int initialSize) {
		this.type = type;
		freeObjects = new ArrayList<T>(initialSize);

		for (int i = 0; i < initialSize; i++) {
			freeObjects.add(newObject());
		}
	}

	public T getObject() {
		int size = freeObjects.size();

		if (size == 0) {
			return newObject();
		}
		// Taking from the end avoids shifting the list.
		return freeObjects.remove(size - 1);
	}

	public void giveBackObject(T o) {
		freeObjects.add(o);
	}

	public void giveBackObjects(ArrayList<T> list) {
		for (int i = 0; i < list.size(); i++) {
			giveBackObject(list.get(i));
		}
	}

	private T newObject() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Pool cannot create an instance of " + type.getName(), e);
		}
	}
}
