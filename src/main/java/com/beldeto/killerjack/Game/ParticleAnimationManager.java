/*
 * Manages short-lived visual effects: sprite animations plus blood, spit and body-part particles
 * that fly out, fall, settle and finally fade. Each particle kind moves through three collections.
 * The add methods take an object from that kind's pool into a live list, and once a live list
 * reaches the cap its oldest entry moves to a disappearing list. update then fades the
 * disappearing entries and returns fully faded ones to the pool. update also advances physics and
 * timers, while render draws whatever intersects the camera and counts the drawn particles in
 * particlesOnScreen.
 */
package com.beldeto.killerjack.Game;

import android.util.Pair;

import com.beldeto.killerjack.Game.Entities.BloodParticleEntity;
import com.beldeto.killerjack.Game.Entities.BodyPartEntity;
import com.beldeto.killerjack.Game.Entities.SpitParticleEntity;
import com.beldeto.killerjack.System.Pool;
import com.beldeto.killerjack.Tools.RenderableAnimation;
import com.beldeto.killerjack.Tools.Vector2;

import java.util.ArrayList;

public class ParticleAnimationManager
{
    /**
     * Cap on each live particle list; reaching it pushes the oldest entry into its fading list.
     * Every list and pool is created with 200 extra capacity on top of this cap.
     */
    final int MAX_PARTICLES = 500;
    ArrayList<Pair<Vector2,RenderableAnimation> > animations;

    ArrayList<BloodParticleEntity> bloodParticles;
    Pool<BloodParticleEntity> bloodParticleEntityPool;
    Pool<SpitParticleEntity> spitParticleEntityPool;

    Pool<Pair<Vector2,RenderableAnimation> > animationsPool;
    /**
     * Scratch lists cleared and refilled each update; they collect entries to drop after an
     * iteration finishes, so the loops never remove from the list they are indexing.
     */
    ArrayList<Pair<Vector2,RenderableAnimation> > animationsToRemove;
    ArrayList<BloodParticleEntity> dissapearingBloodParticles;
    ArrayList<SpitParticleEntity> dissapearingSpitParticles;
    ArrayList<BloodParticleEntity> bloodParticlesToRemove;
    ArrayList<SpitParticleEntity> spitParticlesToRemove;

    Pool<BodyPartEntity> bodyPartsEntityPool;
    ArrayList<BodyPartEntity> bodyParts;
    ArrayList<BodyPartEntity> dissapearingbodyParts;
    ArrayList<BodyPartEntity> bodyPartsToRemove;

    ArrayList<SpitParticleEntity> spitParticles;

    /**
     * Number of particles drawn by the latest render call; animations are not counted.
     */
    public int particlesOnScreen;

    Game game;
    public ParticleAnimationManager(Game game)
    {
        animations = new ArrayList<Pair<Vector2,RenderableAnimation>>(MAX_PARTICLES + 200);

        bloodParticles = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        bloodParticleEntityPool = new Pool<BloodParticleEntity>(BloodParticleEntity.class, MAX_PARTICLES + 200);
        spitParticleEntityPool = new Pool<SpitParticleEntity>(SpitParticleEntity.class, MAX_PARTICLES + 200);

        animationsToRemove = new ArrayList<Pair<Vector2,RenderableAnimation> >(MAX_PARTICLES + 200);
        dissapearingBloodParticles = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        dissapearingSpitParticles = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);
        bloodParticlesToRemove = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        spitParticlesToRemove = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);

        bodyPartsEntityPool = new Pool<BodyPartEntity>(BodyPartEntity.class, MAX_PARTICLES + 200);
        bodyParts = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);
        dissapearingbodyParts = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);
        bodyPartsToRemove = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);

        spitParticles = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);

        this.game = game;
        particlesOnScreen = 0;
    }

    /**
     * Replaces every list and pool with new empty instances, so all current effects vanish at
     * once; particlesOnScreen keeps its old value until the next render.
     */
    public void clearParticles()
    {
        animations = new ArrayList<Pair<Vector2,RenderableAnimation>>(MAX_PARTICLES + 200);

        bloodParticles = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        bloodParticleEntityPool = new Pool<BloodParticleEntity>(BloodParticleEntity.class, MAX_PARTICLES + 200);
        spitParticleEntityPool = new Pool<SpitParticleEntity>(SpitParticleEntity.class, MAX_PARTICLES + 200);

        animationsToRemove = new ArrayList<Pair<Vector2,RenderableAnimation> >(MAX_PARTICLES + 200);
        dissapearingBloodParticles = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        dissapearingSpitParticles = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);
        bloodParticlesToRemove = new ArrayList<BloodParticleEntity>(MAX_PARTICLES + 200);
        spitParticlesToRemove = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);

        bodyPartsEntityPool = new Pool<BodyPartEntity>(BodyPartEntity.class, MAX_PARTICLES + 200);
        bodyParts = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);
        dissapearingbodyParts = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);
        bodyPartsToRemove = new ArrayList<BodyPartEntity>(MAX_PARTICLES + 200);

        spitParticles = new ArrayList<SpitParticleEntity>(MAX_PARTICLES + 200);
    }

    /**
     * Spawns three blood particles at (x, y), each given random spreads of -25..25 and -150..150
     * through setup.
     */
    public void addBloodParticles(float x,float y)
    {

        for(int i = 0; i < 3; i++)
        {
            BloodParticleEntity particle = bloodParticleEntityPool.getObject();
            particle.setup(x, y,
                    (Global.random.nextFloat() - 0.5f) *50, (Global.random.nextFloat() - 0.5f) * 300);

            bloodParticles.add(particle);
            // Checked after each add, so a list at 499 grows to 500 and immediately hands its
            // oldest particle (index 0) to the fading list, leaving 499.
            if(bloodParticles.size() >= MAX_PARTICLES)
            {
                dissapearingBloodParticles.add(bloodParticles.remove(0));

            }
        }

    }

    /**
     * Makes count attempts, and each one spawns a spit particle only when the random draw exceeds
     * 0.66, about one time in three; a count of 1 yields zero or one particle.
     */
    public void addSpitParticles(float x,float y,int count)
    {
        for(int i = 0; i < count; i++)
        {
            if(Global.random.nextFloat() > 0.66)
            {
                SpitParticleEntity particle = spitParticleEntityPool.getObject();
                particle.setup(x, y,
                        (Global.random.nextFloat() - 0.5f) *50, (Global.random.nextFloat() - 0.5f) * 200);

                spitParticles.add(particle);
                if(spitParticles.size() >= MAX_PARTICLES) {  dissapearingSpitParticles.add(spitParticles.remove(0));}
            }
        }

    }

    /**
     * Spawns six body parts, passing the loop index 0..5 as setup's last argument along with
     * spreads of -50..50 and -150..150 and a random value from 0 to 180.
     */
    public void addBodyParts(float x,float y)
    {
        for(int i = 0; i < 6; i++)
        {
            BodyPartEntity bodyPart = bodyPartsEntityPool.getObject();
            bodyPart.setup(x,y,
                    (Global.random.nextFloat() - 0.5f) * 100, (Global.random.nextFloat() - 0.5f) * 300,
                    Global.random.nextFloat() * 180,i);
            bodyParts.add(bodyPart);

            if(bodyParts.size() >= MAX_PARTICLES)
            {
                dissapearingbodyParts.add(bodyParts.remove(0));

            }
        }

    }


    /**
     * Clones the shared asset animation so each splatter has its own playback state, then rewinds
     * and starts it and pairs it with its own position.
     */
    public void addBloodSplatter(float x,float y)
    {
        RenderableAnimation bloodSplatterAnimation = AssetManager.bloodSplatterAnimation.clone();
        bloodSplatterAnimation.reset();
        bloodSplatterAnimation.resume();
        animations.add(new Pair<Vector2, RenderableAnimation>(new Vector2(x,y),
                bloodSplatterAnimation));
    }

    /**
     * Works the same way as addBloodSplatter but uses the explosion asset.
     */
    public void addExplosion(float x,float y)
    {
        RenderableAnimation explosionAnimation = AssetManager.explosionAnimation.clone();
        explosionAnimation.reset();
        explosionAnimation.resume();
        animations.add(new Pair<Vector2, RenderableAnimation>(new Vector2(x,y),
                explosionAnimation));
    }

    /**
     * Runs once per frame in stages: it advances animations and drops finished ones, moves falling
     * particles, fades particles pushed out by the cap, and returns fully faded ones to their
     * pools.
     */
    public void update(float deltaTime)
    {
        // Removal waits until after the loop so the indices used inside it stay valid.
        animationsToRemove.clear();
        int size = animations.size();

        for(int i = 0; i < size; i++)
        {
            Pair<Vector2,RenderableAnimation> pair = animations.get(i);
            pair.second.update(deltaTime);
            if(pair.second.ended())
            {
                animationsToRemove.add(pair);
            }
        }
        animations.removeAll(animationsToRemove);

        size = spitParticles.size();
        for(int i = 0; i < size; i++)
        {
             SpitParticleEntity spitParticle = spitParticles.get(i);
            // Gravity adds 400 units per second to the downward speed before the position is
            // integrated with the new velocity.
            spitParticle.velocity.y += 400 * deltaTime;
            spitParticle.position.x += spitParticle.velocity.x * deltaTime;
            spitParticle.position.y += spitParticle.velocity.y * deltaTime;
            // Assigns the same Vector2 reference, so the bounds follow later position changes,
            // including the clamp below.
            spitParticle.bounds.position = spitParticle.position;
            final int PUDDLE_RANGE = 15;
            // y grows downward here, so a particle stops 15 units below its spawn point; for
            // example, one spawned at y 100 lands at 115, loses its velocity and moves to the
            // static layer.
            if(spitParticle.position.y > spitParticle.startPosition.y + PUDDLE_RANGE)
            {
                spitParticle.position.y = spitParticle.startPosition.y + PUDDLE_RANGE;
                spitParticle.velocity.set(0, 0);
                spitParticle.layer = Global.Layer.STATIC_PARTICLE_LAYER;
            }

        }

        size = bloodParticles.size();
        for(int i = 0; i < size; i++)
        {
            BloodParticleEntity bloodParticle = bloodParticles.get(i);
            bloodParticle.velocity.y += 400 * deltaTime;
            bloodParticle.position.x += bloodParticle.velocity.x * deltaTime;
            bloodParticle.position.y += bloodParticle.velocity.y * deltaTime;
            bloodParticle.bounds.position = bloodParticle.position;
            final int PUDDLE_RANGE = 15;
            if(bloodParticle.position.y > bloodParticle.startPosition.y + PUDDLE_RANGE)
            {
                bloodParticle.position.y = bloodParticle.startPosition.y + PUDDLE_RANGE;
                bloodParticle.velocity.set(0, 0);
                bloodParticle.layer = Global.Layer.STATIC_PARTICLE_LAYER;

            }

        }


        size = bodyParts.size();

        for(int i = 0; i < size; i++)
        {
            BodyPartEntity bodyPart = bodyParts.get(i);

            bodyPart.velocity.y += 400 * deltaTime;
            bodyPart.position.x += bodyPart.velocity.x * deltaTime;
            bodyPart.position.y += bodyPart.velocity.y * deltaTime;
            bodyPart.bounds.position = bodyPart.position;
            // Spin is integrated the same way as position and is zeroed when the part lands.
            bodyPart.angle += bodyPart.angularVelocity * deltaTime;
            final float PUDDLE_RANGE = 15;

            if(bodyPart.position.y > bodyPart.startPosition.y + PUDDLE_RANGE)
            {
                bodyPart.position.y = bodyPart.startPosition.y + PUDDLE_RANGE;
                bodyPart.velocity.set(0, 0);
                bodyPart.angularVelocity = 0;
                bodyPart.layer = Global.Layer.STATIC_PARTICLE_LAYER;
            }
        }
        bodyPartsToRemove.clear();
        size = dissapearingbodyParts.size();
        for(int i = 0; i < size; i++)
        {
            BodyPartEntity bodyPart = dissapearingbodyParts.get(i);

            // Alpha drops by a quarter per second, so a part starting at alpha 1 fades out in 4
            // seconds; at or below 0 it is queued for release.
            bodyPart.alpha -= deltaTime / 4;
            if(bodyPart.alpha <= 0)
            {
                bodyPartsToRemove.add(bodyPart);
            }

        }


        // Faded parts go back to the pool and leave the fading list only after the loop, which
        // keeps the loop indices valid.
        bodyPartsEntityPool.giveBackObjects(bodyPartsToRemove);
        dissapearingbodyParts.removeAll(bodyPartsToRemove);

        size = dissapearingBloodParticles.size();
        bloodParticlesToRemove.clear();
        for(int i = 0; i < size; i++)
        {
             BloodParticleEntity bloodParticle = dissapearingBloodParticles.get(i);

            // Uses the same four-second fade as body parts.
            bloodParticle.alpha -= deltaTime / 4;
            if(bloodParticle.alpha <= 0)
            {
                bloodParticlesToRemove.add(bloodParticle);
            }

        }


        bloodParticleEntityPool.giveBackObjects(bloodParticlesToRemove);
        dissapearingBloodParticles.removeAll(bloodParticlesToRemove);

        size = dissapearingSpitParticles.size();
        spitParticlesToRemove.clear();
        for(int i = 0; i < size; i++)
        {
            SpitParticleEntity spitParticleEntity = dissapearingSpitParticles.get(i);

            // Uses the same four-second fade as blood and body parts.
            spitParticleEntity.alpha -= deltaTime / 4;
            if(spitParticleEntity.alpha <= 0)
            {
                spitParticlesToRemove.add(spitParticleEntity);
            }

        }


        spitParticleEntityPool.giveBackObjects(spitParticlesToRemove);
        dissapearingSpitParticles.removeAll(spitParticlesToRemove);

    }

    public void render()
    {
        // Reset each frame and incremented only for particles whose bounds intersect the camera,
        // so offscreen ones are neither drawn nor counted.
        particlesOnScreen = 0;

        int size = bloodParticles.size();

        for(int i = 0; i < size; i++)
        {
            BloodParticleEntity bloodParticle = bloodParticles.get(i);
            if(bloodParticle.bounds.intersects(game.camera.getBounds()))
            {
                particlesOnScreen++;
                // The particle's id selects which blood sprite to draw; live blood passes a fixed
                // 0.8 in the slot where fading blood passes its shrinking alpha.
                game.getGraphicsSystem().renderObject(AssetManager.bloodParticles[bloodParticle.id], bloodParticle.position.x,
                        bloodParticle.position.y, bloodParticle.layer.ordinal(), 1,0,0,0.8f,1,1);
            }
        }

        size = dissapearingBloodParticles.size();
        for (int i = 0; i < size; i++)
        {
            BloodParticleEntity bloodParticle = dissapearingBloodParticles.get(i);
            if(bloodParticle.bounds.intersects(game.camera.getBounds())) {
                particlesOnScreen++;
                game.getGraphicsSystem().renderObject(AssetManager.bloodParticles[bloodParticle.id], bloodParticle.position.x,
                        bloodParticle.position.y, bloodParticle.layer.ordinal(), 1, 0, 0, bloodParticle.alpha, 1, 1);
            }
        }

        size = animations.size();

        for(int i = 0; i < size; i++)
        {
            Pair<Vector2,RenderableAnimation> pair = animations.get(i);
            // Animations skip the camera test and always draw at a depth just past the enemy
            // layer's ordinal.
            game.getGraphicsSystem().renderObject(pair.second.getFrame(),pair.first.x,pair.first.y,Global.Layer.ENEMY_LAYER.ordinal() + 0.1f);
        }

        size = spitParticles.size();
        for(int i = 0; i < size; i++)
        {
            SpitParticleEntity spitParticle = spitParticles.get(i);
            if(spitParticle.bounds.intersects(game.camera.getBounds())) {
                particlesOnScreen++;
                game.getGraphicsSystem().renderObject(spitParticle.renderable, spitParticle.position.x, spitParticle.position.y,
                        spitParticle.layer.ordinal(), 0, 1, 0, 1, 1, 1);
            }
        }


        size = dissapearingSpitParticles.size();

        for(int i = 0; i < size; i++)
        {
            SpitParticleEntity spitParticle = dissapearingSpitParticles.get(i);
            if(spitParticle.bounds.intersects(game.camera.getBounds())) {
                particlesOnScreen++;
                game.getGraphicsSystem().renderObject(spitParticle.renderable, spitParticle.position.x, spitParticle.position.y,
                        spitParticle.layer.ordinal(), 0, 1, 0, spitParticle.alpha, 1, 1);
            }
        }

        size = bodyParts.size();

        for(int i = 0; i < size; i++) {
            BodyPartEntity bodyPartEntity = bodyParts.get(i);

            if(bodyPartEntity.bounds.intersects(game.camera.getBounds())) {
                particlesOnScreen++;
                // Body parts also pass their angle, so the spin built up in update shows on
                // screen.
                game.getGraphicsSystem().renderObject(bodyPartEntity.renderable, bodyPartEntity.position.x, bodyPartEntity.position.y,
                        bodyPartEntity.layer.ordinal(), 1, 1, 1, bodyPartEntity.alpha, 1, 1, bodyPartEntity.angle);
            }
        }

        size = dissapearingbodyParts.size();

        for(int i = 0; i < size; i++) {
            BodyPartEntity bodyPartEntity = dissapearingbodyParts.get(i);

            if(bodyPartEntity.bounds.intersects(game.camera.getBounds())) {
                particlesOnScreen++;
                game.getGraphicsSystem().renderObject(bodyPartEntity.renderable, bodyPartEntity.position.x, bodyPartEntity.position.y,
                        bodyPartEntity.layer.ordinal(), 1, 1, 1, bodyPartEntity.alpha, 1, 1, bodyPartEntity.angle);
            }
        }


    }
}
