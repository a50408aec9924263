/*
 * Each frame, eases the game camera toward the player, leading it along whichever joystick is
 * active, and adds a random shake that fades over time. shakeScreen sets the shake strength,
 * update uses it up, and update writes both the eased centre and the shake offset into
 * game.camera.
 */
package com.beldeto.killerjack.Game;

import com.beldeto.killerjack.Tools.Vector2;
import com.beldeto.killerjack.Tools.Vector3;

public class CameraManager extends Controller {
	/*
	 * Camera operations: follow the player and screen shake.
	 */
	EntityManager entityManager;
	Vector2 angle1,angle2,target;
	float currentShakeAmount;
	public CameraManager(Game game) {
		super(game);
		entityManager = game.entityManager;
		angle1 = new Vector2();
		angle2 = new Vector2();
		target = new Vector2();
		currentShakeAmount = 0;
	}
	public void shakeScreen(float amount){
		currentShakeAmount = amount;		
	}
	@Override
	public void update(float deltaTime) {	
		// Shake falls by 6 per second and is clamped at 0, so shakeScreen(3) fades out after 0.5
		// seconds.
		currentShakeAmount-=6.0f*deltaTime;
		if(currentShakeAmount<=0.0f){
			currentShakeAmount = 0.0f;
		}
		float lerp = 5.0f;
		Vector3 camPosition = game.camera.getCenter();
		// While the player is exiting, target keeps its last value, so the camera keeps easing
		// toward it.
		if(!Global.playerExitingLevel){
			// Lead the camera slightly in the direction the joysticks point
			target.set(game.entityManager.playerEntity.position);
			angle1.setFromAngle(game.joystickSystem.getAngle1());
			angle2.setFromAngle(game.joystickSystem.getAngle2());
			// A non-zero second angle wins over the first; the lead is 15 units along that
			// direction.
			if(game.joystickSystem.getAngle2()!=0){
				target.add(angle2.x*15, angle2.y*15);
			}else if(game.joystickSystem.getAngle1()!=0){
				target.add(angle1.x*15, angle1.y*15);
			}
		}
		// Each frame closes lerp*deltaTime of the remaining gap, which is 8% per frame at
		// deltaTime 0.016.
		camPosition.x+=(target.x-camPosition.x)*lerp*deltaTime;
		camPosition.y+=(target.y-camPosition.y)*lerp*deltaTime;
		// Each offset is uniform in [-amount/2, amount/2).
		float shakeX = (Global.random.nextFloat()-0.5f)*currentShakeAmount;
		float shakeY = (Global.random.nextFloat()-0.5f)*currentShakeAmount;
		game.camera.shakeAmount.x = shakeX;
		game.camera.shakeAmount.y = shakeY;
		game.camera.setCenter(camPosition.x, camPosition.y, 0);
		
	}
	

}
