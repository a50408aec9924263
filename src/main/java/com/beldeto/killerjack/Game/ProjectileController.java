/*
 * Moves each bullet and spit projectile along its angle on every update, tests it against its
 * targets and, for bullets, against nearby collision tiles, and draws both kinds in render.
 * Bullets are checked by who fired them: a player's bullet hits enemies, an enemy's hits the
 * player, and a turret's hits enemies, while spit only hits the player. Each hit fills one reused
 * EntityGotHitEvent and passes it to the game's event handler. Projectiles that hit something, or
 * drift out of range of their shooter, are gathered in a shared list and taken out of the entity
 * lists once the loop over them has ended.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.BulletEntity;
import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Entities.ProjectileEntity;
import com.beldeto.killerjack.Game.Entities.SpitEntity;
import com.beldeto.killerjack.Game.Entities.TurretEntity;
import com.beldeto.killerjack.Game.Events.EntityGotHitEvent;
import com.beldeto.killerjack.Game.Items.WeaponItem;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;

public class ProjectileController extends Controller {

    /**
     * Shared by updateBullets and updateSpit, which each clear it first. A projectile can be added
     * twice in one frame, for example by hitting an enemy and a wall, and that is harmless because
     * removeAll only asks whether each list element is contained here.
     */
    ArrayList<ProjectileEntity> projectilesToRemove = new ArrayList<ProjectileEntity>();

    /**
     * One scratch direction vector is reused for every projectile instead of a new one per
     * projectile.
     */
    Vector2 angleVector = new Vector2();

    /**
     * A single event instance is refilled for every hit, so a handler that keeps a reference will
     * see its fields overwritten by the next hit.
     */
    EntityGotHitEvent entityGotHitEvent = new EntityGotHitEvent(null, null, null, null);

    public ProjectileController(Game game) {
        super(game);
    }

    @Override
    public void render() {

        // Bullets draw a fixed renderable and spit draws its animation's current frame; both pass
        // the layer's ordinal and 360 minus the projectile's angle.
        for (BulletEntity e : game.entityManager.bullets) {
            game.getGraphicsSystem().renderObject(e.renderable, e.position.x, e.position.y, e.layer.ordinal(), 1, 1, 1, 1, 1,1, 360 - e.angle);
        }

        for (SpitEntity spit : game.entityManager.spitEntities) {
            game.getGraphicsSystem().renderObject(spit.animation.getFrame(), spit.position.x, spit.position.y, spit.layer.ordinal(), 1, 1, 1, 1, 1,1, 360 - spit.angle);
        }
    }

    private void updateBullets(float deltaTime) {

        projectilesToRemove.clear();

        for (BulletEntity b : game.entityManager.bullets) {

            // Turns the bullet's angle into the direction held in angleVector, which the two lines
            // below scale by speed and frame time.
            angleVector.setFromAngle(b.angle);

            // For example, with angleVector at (1, 0), a speed of 300 and a deltaTime of 0.016,
            // the bullet moves 4.8 units along x this frame.
            b.position.x += b.currentMovingSpeed * angleVector.x * deltaTime;
            b.position.y += b.currentMovingSpeed * angleVector.y * deltaTime;

            // The bounds must follow the new position before any intersection test below, and
            // updateSides recomputes its edges from that position.
            b.bounds.position.set(b.position);
            b.bounds.updateSides();

            if (b.shooter instanceof PlayerEntity) {
                for (EnemyEntity e : game.entityManager.enemies) {

                    // Skipping lastTouchedEntity means a penetrating bullet that stays inside one
                    // enemy over several frames hits it once rather than on every frame.
                    if (b.lastTouchedEntity != e && b.bounds.intersects(e.bounds)) {

                        // The event is sent before getHit, and the weapon comes from the player's
                        // equipped item at the moment of the hit, not when the bullet was fired.
                        entityGotHitEvent.hitter = b.shooter;
                        entityGotHitEvent.hittee = e;
                        entityGotHitEvent.weapon = (WeaponItem) ((PlayerEntity) b.shooter).inventory.equippedWeaponItem.item;
                        entityGotHitEvent.projectile = b;
                        game.eventHandler.onEvent(entityGotHitEvent);

                        b.lastTouchedEntity = e;
                        e.getHit(b);
                        // A non-penetrable bullet is only marked here, and the loop goes on over
                        // the remaining enemies, so it can still hit other enemies it overlaps in
                        // the same frame.
                        if (!b.gun.penetrable) {
                            projectilesToRemove.add(b);
                        }
                    }
                }
            }
            // Enemy bullets test only the player and are always removed on a hit, so no
            // lastTouchedEntity check is needed.
            if (b.shooter instanceof EnemyEntity) {
                if (b.bounds.intersects(game.entityManager.playerEntity.bounds)) {

                    entityGotHitEvent.hitter = b.shooter;
                    entityGotHitEvent.hittee = game.entityManager.playerEntity;
                    entityGotHitEvent.weapon = (WeaponItem) ((EnemyEntity) b.shooter).inventory.equippedWeaponItem.item;
                    entityGotHitEvent.projectile = b;
                    game.eventHandler.onEvent(entityGotHitEvent);

                    projectilesToRemove.add(b);
                }
            }

            // Turret bullets ignore penetrable and lastTouchedEntity, so every enemy hit removes
            // them, and the event carries the turret's own gunItem.
            if (b.shooter instanceof TurretEntity) {
                for (EnemyEntity e : game.entityManager.enemies) {

                    if (b.bounds.intersects(e.bounds)) {

                        entityGotHitEvent.hitter = b.shooter;
                        entityGotHitEvent.hittee = e;
                        entityGotHitEvent.weapon = ((TurretEntity) b.shooter).gunItem;
                        entityGotHitEvent.projectile = b;
                        game.eventHandler.onEvent(entityGotHitEvent);

                        e.getHit(b);
                        projectilesToRemove.add(b);
                    }
                }
            }

            // Only the tiles the hash grid returns as near the bullet's bounds are tested, and any
            // intersection removes the bullet.
            StaticEntityArray staticEntities = game.entityManager.bulletCollisionTilesHashGrid.getNearEntities(b.bounds);

            for (int i = 0, len = staticEntities.size(); i < len; i++) {
                if (staticEntities.get(i).bounds.intersects(b.bounds)) {
                    projectilesToRemove.add(b);
                }
            }

            // Range is measured from the shooter's current position, not the firing point: a
            // shooter at (0, 0) and a bullet at (200, 160) are about 256 apart, past 250, so the
            // bullet is removed.
            if (b.position.dist(b.shooter.bounds.position) > 250) {
                projectilesToRemove.add(b);
            }
        }
        // Removing only after the loop keeps the list unchanged while it is being iterated.
        game.entityManager.bullets.removeAll(projectilesToRemove);
    }

    private void updateSpit(float deltaTime) {

        projectilesToRemove.clear();

        for (SpitEntity spit : game.entityManager.spitEntities) {

            angleVector.setFromAngle(spit.angle);

            spit.position.x += spit.currentMovingSpeed * angleVector.x * deltaTime;
            spit.position.y += spit.currentMovingSpeed * angleVector.y * deltaTime;

            spit.bounds.position.set(spit.position);
            spit.bounds.updateSides();

            // Spit has a shorter range of 200, measured the same way, and is never tested against
            // tiles.
            if (spit.position.dist(spit.shooter.bounds.position) > 200) {
                projectilesToRemove.add(spit);
            }

            // One spit particle is added at the spit's position on every update, including the
            // update in which it is removed.
            game.particleAnimationManager.addSpitParticles(spit.position.x, spit.position.y, 1);

            if (spit.bounds.intersects(game.entityManager.playerEntity.bounds)) {

                entityGotHitEvent.hitter = spit.shooter;
                entityGotHitEvent.hittee = game.entityManager.playerEntity;
                // Spit carries no weapon, so handlers receive a null weapon for spit hits.
                entityGotHitEvent.weapon = null;
                entityGotHitEvent.projectile = spit;
                game.eventHandler.onEvent(entityGotHitEvent);

                projectilesToRemove.add(spit);
            }
        }

        game.entityManager.spitEntities.removeAll(projectilesToRemove);
    }

    @Override
    public void update(float deltaTime) {
        // Each of these clears projectilesToRemove before use, so nothing marked among the bullets
        // carries over into the spit pass.
        updateBullets(deltaTime);
        updateSpit(deltaTime);
    }
}
