/*
 * Picks and draws a moving entity's sprite animation each frame and, for walking or a level-exit
 * walk, moves the entity. renderAnimation turns the entity's walking and facing angles into one of
 * six directions, chooses a walking animation by direction or an idle animation by weapon and
 * side, tunes its frame speed, and draws it when the entity is on camera. updateAnimation advances
 * the chosen animation and applies movement using the walking flag and speed that renderAnimation
 * stored, so it relies on renderAnimation having run first for the current state.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Game.Entities.MovingEntity;
import com.beldeto.killerjack.Game.Entities.PlayerEntity;
import com.beldeto.killerjack.Game.Items.GunItem;
import com.beldeto.killerjack.Tools.Color;
import com.beldeto.killerjack.Tools.RenderableAnimation;
import com.beldeto.killerjack.Tools.Vector2;

public class AnimatedController extends Controller {

    /**
     * Frame duration range: renderAnimation uses min + max - max * speed, so speed 0 gives min +
     * max and speed 1 gives min; with min 0.05 and max 0.2, speed 0.5 gives 0.15.
     */
    float maxAnimationFrameDuration=0.1f;
    float minAnimationFrameDuration=0.1f;

    RenderableAnimation[] walkingAnimations;
    RenderableAnimation currentAnimation;
    RenderableAnimation[] idlingAnimations;
    RenderableAnimation lastIdleAnimation;

    MovingEntity entity;

    float walkingSpeedNormalized;

    Vector2 angleVector;
    Direction facingDirection=Direction.DOWN_RIGHT;
    Direction walkingDirection=Direction.DOWN_RIGHT;

    public Color color;

    boolean isWalking=false;
    boolean isAtacking=false;

    Vector2 walkTo;

    /**
     * Declaration order matters: the ordinal picks the walking animation, so walkingAnimations
     * needs six entries in this order.
     */
    enum Direction{
        UP_RIGHT,
        UP_LEFT,
        DOWN_RIGHT,
        DOWN_LEFT,
        UP,
        DOWN
    }



    /**
     * idlingAnimations needs at least one entry here; the player idle choice in renderAnimation
     * reads indices 0 to 3.
     */
    public AnimatedController(Game game, float maxAnimationFrameDuration,
            float minAnimationFrameDuration,
            MovingEntity entity,
            RenderableAnimation[] walkingAnimations,
            RenderableAnimation[] idlingAnimations
             ) {
        super(game);
        this.walkingAnimations =walkingAnimations;
        this.currentAnimation=idlingAnimations[0];
        this.idlingAnimations = idlingAnimations;
        lastIdleAnimation = idlingAnimations[0];
        this.maxAnimationFrameDuration = maxAnimationFrameDuration;
        this.minAnimationFrameDuration = minAnimationFrameDuration;
        
        this.entity = entity;

        this.walkingSpeedNormalized = 0;

        angleVector = new Vector2(0,0);
        
        this.color = new Color(1,1,1,1);

        walkTo = new Vector2();
    }

    public void setWalkingAnimations(RenderableAnimation[] animations) {
        walkingAnimations = animations;
    }

    public void renderAnimation(float walkingSpeedNormalized,
        boolean isWalking,
            boolean isAtacking) {

        currentAnimation.setFrameDuration(((this.minAnimationFrameDuration + this.maxAnimationFrameDuration)
                  -(this.maxAnimationFrameDuration*walkingSpeedNormalized)));

        this.isWalking = isWalking;
        this.isAtacking = isAtacking;

        this.walkingSpeedNormalized= walkingSpeedNormalized;

        // Each 60-degree sector maps to a direction, e.g. 75 gives UP. An angle exactly on a
        // boundary such as 0, 60 or 180 matches no branch, so the previous direction stays.
        if (isAtacking){
            if (entity.facingAngle > 0 && entity.facingAngle < 60){
                facingDirection  = Direction.UP_RIGHT;
            }
            if (entity.facingAngle > 60 && entity.facingAngle < 120){
                facingDirection  = Direction.UP;
            }
            if (entity.facingAngle > 120 && entity.facingAngle < 180){
                facingDirection  = Direction.UP_LEFT;
            }
            if (entity.facingAngle > 180 && entity.facingAngle < 240){
                facingDirection  = Direction.DOWN_LEFT;
            }
            if (entity.facingAngle > 240 && entity.facingAngle < 300){
                facingDirection  = Direction.DOWN;
            }
            if (entity.facingAngle > 300 && entity.facingAngle < 360){
                facingDirection  = Direction.DOWN_RIGHT;
            }
        }

        if (entity.walkingAngle > 0 && entity.walkingAngle < 60){
            walkingDirection  = Direction.UP_RIGHT;
        }
        if (entity.walkingAngle > 60 && entity.walkingAngle < 120){
            walkingDirection  = Direction.UP;
        }
        if (entity.walkingAngle > 120 && entity.walkingAngle < 180){
            walkingDirection  = Direction.UP_LEFT;
        }
        if (entity.walkingAngle > 180 && entity.walkingAngle < 240){
            walkingDirection  = Direction.DOWN_LEFT;
        }
        if (entity.walkingAngle > 240 && entity.walkingAngle < 300){
            walkingDirection  = Direction.DOWN;
        }
        if (entity.walkingAngle > 300 && entity.walkingAngle < 360){
            walkingDirection  = Direction.DOWN_RIGHT;
        }

        // Without the second stick held, facing follows walking and the entity's facingAngle is
        // overwritten, which also drives the idle side choice below.
        if (game.joystickSystem.joystick2Pressed() == false ) {
            this.facingDirection = this.walkingDirection;
            entity.facingAngle = entity.walkingAngle;
        }

        // walking opposite to the facing direction: play the animation backwards
        if (walkingDirection == Direction.UP_LEFT && facingDirection == Direction.DOWN_RIGHT || 
        		walkingDirection == Direction.UP_RIGHT && facingDirection == Direction.DOWN_LEFT ||
        		walkingDirection == Direction.DOWN_LEFT && facingDirection == Direction.UP_RIGHT ||
        		walkingDirection == Direction.DOWN_RIGHT && facingDirection == Direction.UP_LEFT || 
        		walkingDirection == Direction.DOWN && facingDirection == Direction.UP  || 
        		walkingDirection == Direction.UP && facingDirection == Direction.DOWN ) { 
        	
        	currentAnimation.setFrameDuration(-((this.minAnimationFrameDuration + this.maxAnimationFrameDuration)
        			-(this.maxAnimationFrameDuration*walkingSpeedNormalized)));   
        }
        
        currentAnimation = walkingAnimations[facingDirection.ordinal()];

        // Idle: the player's idle animation depends on the equipped weapon, cast to GunItem, and
        // on the facing half; other entities keep whatever lastIdleAnimation holds, initially
        // idlingAnimations[0].
        if (isWalking ==false) {
            if (entity instanceof PlayerEntity) {
                AssetManager.footsteps.stop();

                PlayerEntity pe = ((PlayerEntity)entity);

                if (((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                == GunItem.GunType.PISTOL1 ||
                ((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                        == GunItem.GunType.PISTOL2 ||
                        ((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                                == GunItem.GunType.PISTOL3 || 
                        ((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                                == GunItem.GunType.PISTOL4 || 
                        ((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                                == GunItem.GunType.PISTOL5 || 
                        ((GunItem)pe.inventory.equippedWeaponItem.item).gunType
                                == GunItem.GunType.UZI) {


                // Pistols and the UZI use indices 0 (right half, 270 through 360 to 90 degrees)
                // and 1 (left half); other guns use 2 and 3. Exactly 0, 90 or 270 leaves the
                // previous idle animation.
                if ((entity.facingAngle > 270 && entity.facingAngle < 360) || (entity.facingAngle > 0 && entity.facingAngle < 90)) {
                    lastIdleAnimation = idlingAnimations[0];
                } else if ((entity.facingAngle > 90 && entity.facingAngle < 270)) {
                    lastIdleAnimation = idlingAnimations[1];
                }
                } 
                else {

                    if ((entity.facingAngle > 270 && entity.facingAngle < 360) || (entity.facingAngle > 0 && entity.facingAngle < 90)) {
                        lastIdleAnimation = idlingAnimations[2];
                    } else if ((entity.facingAngle > 90 && entity.facingAngle < 270)) {
                        lastIdleAnimation = idlingAnimations[3];
                    }
                }
            }
            currentAnimation = lastIdleAnimation;
            // Idle plays at a fixed 0.15 regardless of the speed-based duration set above.
            currentAnimation.setFrameDuration(0.15f);
            currentAnimation.resume();
        }
        else {
            if (entity instanceof PlayerEntity) {
                // Footsteps loop only while playing with sound on; otherwise they are stopped so
                // no loop keeps running from an earlier state.
                if (Global.gameState == Global.GameState.PLAYING &&  Global.soundOn) {
                    AssetManager.footsteps.play(true, 1.0f);
                }
                else {
                    AssetManager.footsteps.stop();
                }
            }
            currentAnimation.resume();
        }
        
        // Skips the draw for entities whose bounds lie outside the camera; the layer ordinal is
        // passed as the draw layer.
        if (entity.bounds.intersects(game.camera.getBounds())) {
	        game.getGraphicsSystem().renderObject(currentAnimation.getFrame(),
	                this.entity.position.x,
	                this.entity.position.y,
	                entity.layer.ordinal(), color.r, color.g, color.b, color.a, 1,1);
        }
    }

    public void updateAnimation(float deltaTime) {
        currentAnimation.update(deltaTime);

        // During a level exit the player's walking angle and velocity are recomputed each frame to
        // head straight at levelExitWalkTo at full currentMovingSpeed.
        if (entity instanceof PlayerEntity && Global.playerExitingLevel) {
            angleVector.set(game.mapManager.levelExitWalkTo.x - entity.position.x,game.mapManager.levelExitWalkTo.y - entity.position.y);

            entity.walkingAngle = angleVector.angle();

            angleVector.normalize();

            entity.velocity.set(entity.currentMovingSpeed*angleVector.x, entity.currentMovingSpeed*angleVector.y);

            entity.move(entity.velocity.x*deltaTime,
                entity.velocity.y*deltaTime);
        }
        else if (isWalking) {
            angleVector.setFromAngle(entity.walkingAngle);

            // Moves by the velocity set on the previous call, then stores the new one for the next
            // call, so a speed change takes effect one frame later.
            entity.move(entity.velocity.x*deltaTime,
                entity.velocity.y*deltaTime);

            entity.velocity.set(entity.currentMovingSpeed*walkingSpeedNormalized*angleVector.x,
                entity.currentMovingSpeed*walkingSpeedNormalized*angleVector.y);
        }
    }
}
