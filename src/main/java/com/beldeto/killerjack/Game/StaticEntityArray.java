/*
 * A fixed-capacity entity list that reuses one array. clear only resets the count, so old
 * references stay in their slots until they are overwritten.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.Entity;

import java.util.ArrayList;

public class StaticEntityArray {

    Entity[] entities;
    private int count;


    public StaticEntityArray(int maxSize) {
        entities = new Entity[maxSize];
        count = 0;
    }

    public void clear() {
        count = 0;
    }

    public int size() {
        return count;
    }

    public void addAll(ArrayList<Entity> collection) {
        int collectionSize = collection.size();
        for (int i = 0; i < collectionSize; i++) {
            add(collection.get(i));
        }
    }

    public Entity get(int index) {
        return entities[index];
    }

    /**
     * Returns the whole backing array. Slots at or past size() may hold stale entities or null, so
     * callers must stop at size().
     */
    public Entity[] toArray() {
        return entities;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException once count reaches the constructor's capacity, and
     * addAll then stops partway through.
     */
    public void add(Entity newObject) {
        entities[count++] = newObject;
    }
}
