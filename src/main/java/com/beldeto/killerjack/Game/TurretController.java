/*
 * Per-frame turret AI. For each turret, update advances its shot timer, re-targets the nearest
 * enemy when the locked one is missing, dead or out of range, fires at most about once per second,
 * and turns the head toward the target at 90 degrees per second along the shorter way round. Head
 * angles are stored as 360 minus the angle reported by angleTo and kept within 0 to 360. render
 * draws nothing.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.EnemyEntity;
import com.beldeto.killerjack.Game.Entities.TurretEntity;

public class TurretController extends Controller
{
    public TurretController(Game game)
    {
        super(game);
    }

    @Override
    public void render() {
    }

    /**
     * Linear scan for the closest enemy, with ties keeping the earlier one. Returns null only when
     * there are no enemies, and the result may still be out of range, which update checks again.
     */
    private EnemyEntity findTarget(TurretEntity turret)
    {
        EnemyEntity target = null;

        if(!game.entityManager.enemies.isEmpty())
        {
            target = game.entityManager.enemies.get(0);

            for(EnemyEntity enemy : game.entityManager.enemies)
            {
                if(turret.position.dist(enemy.position) < turret.position.dist(target.position))
                    target = enemy;
            }
        }

        return target;
    }

    /**
     * Returns +90 or -90 degrees per second by comparing the two ways round. For example, with
     * current 10 and target 350, clockwise is 340 and counter-clockwise is 360 - 350 + 10 = 20, so
     * the result is -90 and the angle decreases through 0.
     */
    public float calculateHeadSpinVelocity(TurretEntity turret)
    {
        float clockWiseDist;
        float counterClockWiseDist;

        if(turret.curretFacingAngle < turret.targetFacingAngle) //rotating "along" with clock arm
        {
            clockWiseDist = turret.targetFacingAngle - turret.curretFacingAngle;
            counterClockWiseDist = 360 - turret.targetFacingAngle + turret.curretFacingAngle;
        }
        else
        {
            clockWiseDist = 360 - turret.curretFacingAngle + turret.targetFacingAngle;
            counterClockWiseDist = turret.curretFacingAngle - turret.targetFacingAngle;
        }

        return clockWiseDist > counterClockWiseDist ? -90 : 90;
    }

    @Override
    public void update(float dt)
    {
        for(TurretEntity turret : game.entityManager.turrets)
        {
            turret.timeSinceLastShot += dt;

            // A new target is picked only when the old one is gone, dead or has left range, so a
            // turret keeps its target even if a closer enemy appears.
            if(turret.lockedTarget == null || turret.lockedTarget.isDead || turret.lockedTarget.position.dist(turret.position) >= turret.range)
                turret.lockedTarget = findTarget(turret);

            if(turret.lockedTarget != null && turret.lockedTarget.position.dist(turret.position) < turret.range)
            {
                //Try to shoot at the enemy
                if(turret.timeSinceLastShot > 1)
                {
                    turret.timeSinceLastShot = 0;
                    game.entityManager.addBullets(turret.gunItem.shoot(turret.position.x, turret.position.y, 360 - turret.curretFacingAngle, turret));
                }

                float angleToEnemy = turret.position.angleTo(turret.lockedTarget.position);

                // The target is stored mirrored, in the same convention as curretFacingAngle.
                turret.targetFacingAngle = 360 - angleToEnemy;
                turret.curretFacingAngle += calculateHeadSpinVelocity(turret) * dt;

                // Wrapping snaps to the opposite end rather than carrying the overshoot; for
                // example 361 becomes 0, dropping 1 degree.
                if(turret.curretFacingAngle > 360) turret.curretFacingAngle = 0;
                if(turret.curretFacingAngle < 0) turret.curretFacingAngle = 360;

            }

        }
    }
}
