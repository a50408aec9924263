/*
 * Keeps enemies and the player out of walls and stops them moving into each other. update resolves
 * each enemy first and the player last. resolveCollisions gets every overlapping tile, other enemy
 * and the player from getCollisions, then pushes the entity out along the axis of smaller overlap.
 * Only tiles move the entity; overlapping with an enemy or the player only zeroes the velocity
 * component pointing toward it. The collisions list is shared and cleared on every getCollisions
 * call, so a returned list is valid only until the next call.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.Entity;
import com.beldeto.killerjack.Game.Entities.TileEntity;
import com.beldeto.killerjack.Tools.Rectangle;

import java.util.ArrayList;

public class CollisionResolver {
    Game game;
    MapManager mapManager;

    /**
     * Shared result list, emptied and refilled by each getCollisions call.
     */
    ArrayList<Entity> collisions;
    /**
     * Counts every collision processed since construction. It is only ever incremented here.
     */
    int collisionsChecked = 0;

    public CollisionResolver(Game game) {
        this.game = game;
        this.mapManager = game.mapManager;

        this.collisions = new ArrayList<>();
    }

    public ArrayList<Entity> getCollisions(Entity entity) {
        collisions.clear();

        // Only the collidable tiles near the entity are tested, as returned by the map manager.
        StaticEntityArray nearTiles = mapManager.getNearCollidableTiles(entity);
        // Collision between tiles and entity
        for (int i = 0, l = nearTiles.size(); i < l; i++) {
            Entity tile = nearTiles.get(i);
            if (tile.bounds.intersects(entity.bounds)) {
                collisions.add(tile);
            }
        }

        // Collision between enemies and entity
        for (int i = 0, l = game.entityManager.enemies.size(); i < l; i++) {
            Entity enemyEntity = game.entityManager.enemies.get(i);
            if (enemyEntity.bounds.intersects(entity.bounds)) {
                if (enemyEntity != entity) {
                    collisions.add(enemyEntity);
                }
            }
        }

        // Collision between enemy and player
        if (entity.bounds.intersects(game.entityManager.playerEntity.bounds)) {
            if (entity != game.entityManager.playerEntity) {
                collisions.add(game.entityManager.playerEntity);
            }
        }

        return collisions;
    }

    public void resolveCollisions(Entity entity) {
        ArrayList<Entity> collisions = getCollisions(entity);

        // Counts the tiles seen so far, not the total. Tiles are added to the list first, so the
        // two-wall check applies from the second tile onward.
        int collidedWallCount = 0;
        for (int i = 0, l = collisions.size(); i < l; i++) {
            Entity collidedEntity = collisions.get(i);
            if (collidedEntity instanceof TileEntity) {
                collidedWallCount++;
            }

            collisionsChecked++;

            float horizontalOverlap = getHorizontalOverlap(entity.bounds, collidedEntity.bounds);
            float verticalOverlap = getVerticalOverlap(entity.bounds, collidedEntity.bounds);

            // Horizontal push-out
            boolean moved = true;
            // A horizontal push happens when the vertical overlap is larger. For example, overlaps
            // h = 2 and v = 10 move the entity 2 units sideways, in the sign's direction. When the
            // two overlaps are equal, neither branch runs.
            if (Math.abs(verticalOverlap) > Math.abs(horizontalOverlap)) {
                if (collidedWallCount >= 2) {
                    // With several walls hit, only push sideways when the entity lies within the wall's vertical span
                    if (!(entity.position.y > collidedEntity.bounds.top() && entity.position.y < collidedEntity.bounds.bottom())) {
                        moved = false;
                    }

                    if (!(entity.position.y > collidedEntity.bounds.top() && entity.position.y < collidedEntity.bounds.bottom())) {
                        moved = false;
                    }

                    if (!(entity.position.y > collidedEntity.bounds.top() && entity.position.y < collidedEntity.bounds.bottom())) {
                        moved = false;
                    }

                    if (!(entity.position.y > collidedEntity.bounds.top() && entity.position.y < collidedEntity.bounds.bottom())) {
                        moved = false;
                    }
                }

                // Only a tile displaces the entity. For any collided entity, the x velocity is
                // zeroed when it points toward that entity's position.
                if (moved) {
                    if (collidedEntity instanceof TileEntity) {
                        entity.move(horizontalOverlap, 0);
                    }

                    if (entity.position.x > collidedEntity.position.x && entity.velocity.x < 0) {
                        entity.velocity.x = 0;
                    } else if (entity.position.x < collidedEntity.position.x && entity.velocity.x > 0) {
                        entity.velocity.x = 0;
                    }
                }
            }

            // Vertical push-out
            moved = true;
            // The mirror case: a vertical push happens when the horizontal overlap is larger.
            if (Math.abs(verticalOverlap) < Math.abs(horizontalOverlap)) {
                if (collidedWallCount >= 2) {
                    // With several walls hit, only push vertically when the entity lies within the wall's horizontal span
                    if (!(entity.position.x > collidedEntity.bounds.left() && entity.position.x < collidedEntity.bounds.right())) {
                        moved = false;
                    }

                    if (!(entity.position.x > collidedEntity.bounds.left() && entity.position.x < collidedEntity.bounds.right())) {
                        moved = false;
                    }

                    if (!(entity.position.x > collidedEntity.bounds.left() && entity.position.x < collidedEntity.bounds.right())) {
                        moved = false;
                    }

                    if (!(entity.position.x > collidedEntity.bounds.left() && entity.position.x < collidedEntity.bounds.right())) {
                        moved = false;
                    }
                }

                if (moved) {
                    if (collidedEntity instanceof TileEntity) {
                        entity.move(0, verticalOverlap);
                    }

                    if (entity.position.y > collidedEntity.position.y && entity.velocity.y < 0) {
                        entity.velocity.y = 0;
                    } else if (entity.position.y < collidedEntity.position.y && entity.velocity.y > 0) {
                        entity.velocity.y = 0;
                    }
                }
            }
        }
    }

    public void update(float dt) {
        for (int i = 0, l = game.entityManager.enemies.size(); i < l; i++) {
            Entity enemyEntity = game.entityManager.enemies.get(i);
            resolveCollisions(enemyEntity);
        }

        resolveCollisions(game.entityManager.playerEntity);
    }

    /**
     * Signed penetration depth along y, treating position as the rectangle's centre. Heights 16
     * and 16 with centres 8 apart give 16 - 8 = 8. The result is negated to -8 when a's y is
     * smaller, so adding it moves a away from b. Separated rectangles return 0.
     */
    public float getVerticalOverlap(Rectangle a, Rectangle b) {
        float combinedHalfHeights = (a.height + b.height) / 2;
        float distanceY = Math.abs(a.position.y - b.position.y);

        float overlap = combinedHalfHeights - distanceY;
        if (distanceY > combinedHalfHeights) {
            overlap = 0;
        } else {
            if (a.position.y > b.position.y) {
                // Entity is moved downwards
            } else {
                overlap = -overlap;
            }
        }

        return overlap;
    }

    /**
     * Same calculation along x: positive when a's x is greater, negated otherwise, and 0 once the
     * centres are farther apart than the combined half widths.
     */
    public float getHorizontalOverlap(Rectangle a, Rectangle b) {
        float combinedHalfWidths = (a.width + b.width) / 2;
        float distanceX = Math.abs(a.position.x - b.position.x);

        float overlap = combinedHalfWidths - distanceX;
        if (distanceX > combinedHalfWidths) {
            overlap = 0;
        } else {
            if (a.position.x > b.position.x) {
                // Entity is moved right
            } else {
                overlap = -overlap;
            }
        }

        return overlap;
    }
}
