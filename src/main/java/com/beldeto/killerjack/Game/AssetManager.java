/*
 * Builds every shared sound, texture, sprite region and animation in one pass of setup and
 * publishes them through public static fields that other classes read directly. setup creates the
 * sound factory first, then textures, then cuts sub-rectangles out of those textures with
 * RenderableObjectFactory. Centring, scale and colour are applied once here so callers can draw
 * the objects as they are. loadAnimations turns a regular grid of frames on a texture into one
 * RenderableAnimation per grid row. The fields stay null until setup runs, so setup must be called
 * before anything reads them.
 */
package com.beldeto.killerjack.Game;

import android.util.Log;

import com.beldeto.killerjack.System.Font;
import com.beldeto.killerjack.System.RenderableObject2D;
import com.beldeto.killerjack.System.RenderableObjectFactory;
import com.beldeto.killerjack.System.Sound;
import com.beldeto.killerjack.System.SoundFactory;
import com.beldeto.killerjack.System.Texture;
import com.beldeto.killerjack.Tools.RenderableAnimation;

import java.lang.reflect.Array;

public class AssetManager {
	/*
	 * This class loads shared resources between all screens
	 * and keeps them in static fields.
	 */
	public static SoundFactory soundFactory;
	public static Font font;
	public static RenderableObject2D whitePixelRenderable,blackHealthBar,redHealthBar,blueShieldBar,blackXpBar,redXpBar,
									 scrollKnob, upArrow, downArrow, finger,projectile,
									 chestScreenObject,weaponsScreenRenderable,armorScreenRenderable,skillsScreenRenderable,turretBody, turretHead,
									 screenBorder,xpBorder,healthShieldBorder,shopItemBorder,shopItemSelectedBorder,inventoryItemOutlineRenderable,
									 inventoryButtonPushedRenderable,inventoryActionButtonPushedRenderable,shopActionButtonPushed,inventoryButtonReleasedRenderable,
									 ammo,joystick,muzzleFlashDown,muzzleFlashSide,groundLight,shopBackground,chatWindow;
	public static RenderableObject2D[] weapons,explosionRenderables,zombieParts,bullets,spitParticles,bloodParticles;
	/**
	 * Two-level arrays where the first index picks an animation row or atlas and the second a
	 * frame or tile; setup fixes their sizes at 4x6, 8x4 and 5x900.
	 */
	public static RenderableObject2D[][] idlingRenderables, chestsRenderable,terrainRenderableObjects;
	/**
	 * One animation per grid row. Lengths come from setup: 8 for chests, 4 for idling, and 6 (the
	 * size argument given to loadAnimations) for every walking set.
	 */
	public static RenderableAnimation[] idlingAnimations,chestAnimations,walkingAnimations,oneHandedWalkingAnimations,zombie1WalkingAnimation,explodingZombie1WalkingAnimation,zombie2WalkingAnimation,
										zombie3WalkingAnimation,zombie4WalkingAnimation,zombie5WalkingAnimation,twoHandedWalkingAnimations;
	public static RenderableAnimation deathAnimation,swordSlashAnimation,bloodSplatterAnimation,explosionAnimation,spitAnimation;
	public static Texture   terrainAtlases[],spriteSheetTexture,weaponsTexture,whitePixel,projectileTexture,chestsTexture;
	public static Sound enemyHitSounds[],footsteps,bloodSquishSounds[],uzi,shotgun,sniperShotSound,machineGunShotSound,exploderShotSound,
	                    rifleShotSound,explosionSound,itemPickUpSound,errorSound,swordSound,humanDeath,beepSound,
	                    shotSound;
	
	/**
	 * Loads everything synchronously on the calling thread. The order matters because later steps
	 * read fields set earlier: soundFactory comes before every sound, spriteSheetTexture before
	 * the particle and border regions, and whitePixel before the coloured bars.
	 */
	public static void setup(Game game){
				
		soundFactory = new SoundFactory(game);
		enemyHitSounds = new Sound[15];
		// Sound files are numbered from 1, so index i loads mnstr(i+1).ogg; index 0 gets
		// mnstr1.ogg and index 14 gets mnstr15.ogg.
		for(int i=0;i<15;i++){
			enemyHitSounds[i] = soundFactory.createSound("sounds/mnstr" + (i+1) + ".ogg");
		}
		bloodSquishSounds = new Sound[5];
		for(int i=0;i<5;i++){
			bloodSquishSounds[i] = soundFactory.createSound("sounds/blood_squish" + (i+1) + ".ogg");
			bloodSquishSounds[i].setVolume(0.15f);
		}
		uzi = soundFactory.createSound("sounds/uzi.ogg");
		shotgun = soundFactory.createSound("sounds/shotgun.ogg");
		explosionSound = soundFactory.createSound("sounds/explosion.ogg");
		sniperShotSound = soundFactory.createSound("sounds/sniper.ogg");
		rifleShotSound = soundFactory.createSound("sounds/rifle.ogg");
		footsteps = soundFactory.createSound("sounds/footsteps.ogg");
		footsteps.setVolume(0.3f);
		machineGunShotSound = soundFactory.createSound("sounds/rifle2.ogg");
		machineGunShotSound.setVolume(0.5f);
		exploderShotSound = soundFactory.createSound("sounds/meaty_rifle.ogg");
		shotSound = soundFactory.createSound("sounds/shot.ogg");
		itemPickUpSound = soundFactory.createSound("sounds/chainmail1.ogg");
		errorSound = soundFactory.createSound("sounds/error.ogg");		
		swordSound = soundFactory.createSound("sounds/sword-unsheathe3.ogg");
		swordSound.setVolume(0.5f);
		humanDeath = soundFactory.createSound("sounds/human_death.ogg");
		beepSound = soundFactory.createSound("sounds/beep.ogg");
		beepSound.setVolume(0.5f);
		// Elapsed nanoseconds are divided by 1,000,000 with long integer division, so 12,700,000
		// ns is logged as 12ms.
		long startTime = System.nanoTime();
		spriteSheetTexture = new Texture(game,"spritesheet.png");
		Log.d("Time", "Spritesheet loading time: " + (System.nanoTime()-startTime)/1000000 + "ms");
		weaponsTexture = new Texture(game,"weapons.png");
		turretBody = RenderableObjectFactory.newRectangle(new Texture(game,"turret_body.png"));
		turretBody.setCentered(true);
		turretHead = RenderableObjectFactory.newRectangle(new Texture(game,"turret_head.png"));
		turretHead.setCentered(true);
		weaponsScreenRenderable = RenderableObjectFactory.newRectangle(new Texture(game,"weapons_screen_bigger_icons.png"));
		weaponsScreenRenderable.setCentered(true);
		armorScreenRenderable = RenderableObjectFactory.newRectangle(new Texture(game,"armor_screen_bigger_icons.png"));
		armorScreenRenderable.setCentered(true);
		skillsScreenRenderable = RenderableObjectFactory.newRectangle(new Texture(game,"skills_screen_bigger_icons.png"));
		skillsScreenRenderable.setCentered(true);
		explosionRenderables = new RenderableObject2D[6];
		Texture explosionTexture = new Texture(game,"explosion.png");
		for(int i=0;i<6;i++){
			// Six 32x32 frames lie side by side along the top row; frame i starts at x=i*32, so
			// frame 5 covers x 160 to 191.
			explosionRenderables[i] = RenderableObjectFactory.newRectangle(explosionTexture,i*32,0, 32, 32);
			explosionRenderables[i].setCentered(true);
			explosionRenderables[i].scale(1.0f, 1.0f);
		}
		spitParticles = new RenderableObject2D[16];
		int counter=0;
		// Outer k walks columns and inner j walks rows, so this array is column-major with counter
		// = k*4+j; spitParticles[5] (k=1, j=1) is the 4x4 region at (1251, 242).
		for(int k=0;k<4;k++){
			for(int j=0;j<4;j++){
				spitParticles[counter] = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,k*4+1247,(j*4)+238, 4,4);
				spitParticles[counter].setCentered(true);
				spitParticles[counter].scale(1.5f, 1.5f);
				counter++;
			}
		}
		bloodParticles = new RenderableObject2D[16];
		counter=0;
		// Unlike the spit particles, these loops are row-major with counter = j*4+k.
		// bloodParticles[5] (j=1, k=1) is the 8x8 region at (9, 9) on an 8-pixel grid offset by 1.
		for(int j=0;j<4;j++){
			for(int k=0;k<4;k++){
				bloodParticles[counter] = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,k*8+1,(j*8)+1, 8,8);
				bloodParticles[counter].setCentered(true);
				bloodParticles[counter].scale(1.5f, 1.5f);
				counter++;
			}
		}
		// Plays the six explosion frames at 0.05 per frame with the looping flag off, the same
		// argument order loadAnimations uses.
		explosionAnimation = new RenderableAnimation(0.05f,false,explosionRenderables);
		chatWindow = RenderableObjectFactory.newRectangle(new Texture(game,"chat_window.png"));
		xpBorder = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,1149,256,107,13);
		healthShieldBorder = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,695,337,107,16);
		inventoryActionButtonPushedRenderable = RenderableObjectFactory.newRectangle(new Texture(game,"inventory_action_button_pushed.png"));
		inventoryItemOutlineRenderable = RenderableObjectFactory.newRectangle(new Texture(game,"inventory_item_outline.png"));
		shopItemSelectedBorder = RenderableObjectFactory.newRectangle(new Texture(game,"shop_item_selection_border.png"));
		inventoryButtonReleasedRenderable = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,421,63,64,24);
		inventoryButtonPushedRenderable = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,761,37,64,24);
		chestScreenObject = RenderableObjectFactory.newRectangle(new Texture(game,"chest_screen.png"));
		screenBorder = RenderableObjectFactory.newRectangle(new Texture(game,"screen_border.png"));
		shopItemBorder = RenderableObjectFactory.newRectangle(new Texture(game,"shop_item_border.png"));
		scrollKnob = RenderableObjectFactory.newRectangle(new Texture(game,"scroll_knob.png"));
		upArrow = RenderableObjectFactory.newRectangle(new Texture(game,"up_arrow.png"));
		shopActionButtonPushed = RenderableObjectFactory.newRectangle(new Texture(game,"shop_action_button_pushed.png"));
		upArrow.setCentered(true);
		upArrow.scale(0.5f, 0.5f);
		downArrow = RenderableObjectFactory.newRectangle(new Texture(game,"down_arrow.png"));
		downArrow.setCentered(true);
		downArrow.scale(0.5f, 0.5f);
		scrollKnob.setCentered(true);
		screenBorder.setCentered(true);
		screenBorder.scale(1.1f, 1.1f);
		finger = RenderableObjectFactory.newRectangle(new Texture(game,"finger.png"));
		finger.setCentered(true);
		chestsTexture = new Texture(game,"chests.png");
		
		// Array.newInstance with two lengths builds a full rectangular 8x4 array, like new
		// RenderableObject2D[8][4]; the cast is needed because it returns Object.
		chestsRenderable = (RenderableObject2D[][]) Array.newInstance(RenderableObject2D.class, 8, 4);
		chestAnimations = new RenderableAnimation[8];
		for(int i=0;i<8;i++){
			for(int j=0;j<4;j++){
				// i moves along x and j moves down y, so row i of this array is a vertical strip.
				// Chest i's animation therefore plays the four 32x32 cells of column i from top to
				// bottom.
				chestsRenderable[i][j] = RenderableObjectFactory.newRectangle(chestsTexture,i*32,j*32, 32,32);
			}
			chestAnimations[i] = new RenderableAnimation(0.05f,false, chestsRenderable[i]);
		}
		weapons = new RenderableObject2D[16];
		counter = 0;
		// This is a row-major 4x4 grid of 60x32 cells where weapons[j*4+i] starts at (i*60, j*32);
		// for example weapons[5] starts at (60, 32).
		for(int j=0;j<4;j++){
			for(int i=0;i<4;i++){
				weapons[counter] = RenderableObjectFactory.newRectangle(weaponsTexture,i*60,j*32, 60,32);
				weapons[counter].setCentered(true);
				weapons[counter].scale(0.8f, 0.8f);
				counter++;
			}
		}
		ammo = RenderableObjectFactory.newRectangle(new Texture(game,"ammo.png"));
		ammo.setCentered(true);
		ammo.scale(0.3f,0.3f);
		font = new Font(game,"fonts/DisposableDroidBB.fnt");
		font.scale(1.0f);
		joystick = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,849,238, 172,172);
		joystick.setCentered(true);
		joystick.scale(0.4f,0.4f);		
		// Alpha 0.3 makes the joystick draw semi-transparent over the game view.
		joystick.setColor(1,1,1,0.3f);
		shopBackground = RenderableObjectFactory.newRectangle(AssetManager.spriteSheetTexture,849,1,420,235);
		whitePixel = new Texture(game,"white_pixel.png");
		// Every bar reuses the one white-pixel texture and gets its colour from setColor and its
		// size from scale. The health bars are scaled 20x2; the shield and XP bars are scaled
		// 100x4.
		whitePixelRenderable = RenderableObjectFactory.newRectangle(whitePixel);
		blackHealthBar = RenderableObjectFactory.newRectangle(whitePixel);
		blackHealthBar.setColor(0.0f,0.0f,0.0f,1.0f);
		blackHealthBar.scale(20,2);
		redHealthBar = RenderableObjectFactory.newRectangle(whitePixel);
		redHealthBar.setColor(1.0f,0.0f, 0.0f,1.0f);
		redHealthBar.scale(20, 2);
		blueShieldBar = RenderableObjectFactory.newRectangle(whitePixel);
		blueShieldBar.setColor(0.0f,0.5019608f,1.0f,1.0f);
		blueShieldBar.scale(100, 4);
		blackXpBar = RenderableObjectFactory.newRectangle(whitePixel);
		blackXpBar.setColor(0.0f,0.0f,0.0f,1.0f);
		blackXpBar.scale(100,4);
		redXpBar = RenderableObjectFactory.newRectangle(whitePixel);
		redXpBar.setColor(1.0f,0.0f, 0.0f,1.0f);
		redXpBar.scale(100, 4);
		projectileTexture = new Texture(game,"projectile.png");
		projectile = RenderableObjectFactory.newRectangle(projectileTexture);
		projectile.setCentered(true);
		projectile.scale(0.1f,0.1f);	
		muzzleFlashDown = RenderableObjectFactory.newRectangle(new Texture(game,"muzzle_flash_down.png"));
		muzzleFlashDown.scale(1,1);
		muzzleFlashSide = RenderableObjectFactory.newRectangle(new Texture(game,"muzzle_flash.png"));
		muzzleFlashSide.scale(1.5f, 1.5f);
		groundLight = RenderableObjectFactory.newRectangle(new Texture(game,"ground_light.png"));
		groundLight.setCentered(true);
		groundLight.scale(1.5f, 1.5f);
		// After the looping flag the arguments are frames per row, row count, top-left x and y,
		// step between frames in x and y, cropped frame width and height, and x and y scale. Each
		// call returns one animation per row.
		walkingAnimations = loadAnimations(game, spriteSheetTexture, true,0.03f, true, 12, 6, 519, 1, 20, 30, 15, 25,1.5f,1.5f);
		zombie1WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 1031, 507, 20, 30, 15, 25,1.5f,1.5f);
		zombie2WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 1, 507, 20, 30, 15, 25,1.5f,1.5f);		
		zombie3WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 665, 507, 20, 30, 15, 25,1.5f,1.5f);
		zombie4WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 787, 507, 20, 30, 15, 25,1.5f,1.5f);
		zombie5WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 909, 507, 20, 30, 15, 25,1.5f,1.5f);
		// With a row count of 1, loadAnimations returns a one-element array, and [0] takes its
		// only animation.
		deathAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, false, 15, 1, 501, 305, 20, 30, 20, 30,1.5f,1.5f)[0];
		swordSlashAnimation = loadAnimations(game, spriteSheetTexture, true,0.05f, false, 5, 1, 1023, 343, 32, 32, 32, 32,1.0f,1.0f)[0];
		bloodSplatterAnimation = loadAnimations(game, spriteSheetTexture, true,0.05f, false, 6, 1, 35, 1, 64, 64, 64, 64,0.75f,0.75f)[0];
		oneHandedWalkingAnimations = loadAnimations(game, spriteSheetTexture, true,0.03f, true, 12, 6, 243, 123, 20, 30, 15, 25,1.5f,1.5f);
		twoHandedWalkingAnimations = loadAnimations(game, spriteSheetTexture, true,0.03f, true, 12, 6, 1, 305, 20, 30, 15, 25,1.5f,1.5f);
		spitAnimation = loadAnimations(game, spriteSheetTexture, true,0.05f, false, 4, 1, 1149, 238, 24, 16, 24, 16,1.5f,1.5f)[0];
		explodingZombie1WalkingAnimation = loadAnimations(game, spriteSheetTexture, true,0.1f, true, 6, 6, 727, 123, 20, 30, 15, 25,1.5f,1.5f);		
		Texture idlingTexture = new Texture(game,"idle_standing.png");		
		// 4 rows of 6 frames on a 20x30 grid, each cropped to 15x25 at its cell's top-left;
		// idlingRenderables[2][3] is the region at (60, 60).
		idlingRenderables = (RenderableObject2D[][]) Array.newInstance(RenderableObject2D.class, 4, 6);
		for(int j=0;j<4;j++){
			for(int i=0;i<6;i++){
				idlingRenderables[j][i] = RenderableObjectFactory.newRectangle(idlingTexture,i*20,30*j, 15,25);
				idlingRenderables[j][i].setCentered(true);
				idlingRenderables[j][i].scale(1.5f, 1.5f);
			}
		}
		idlingAnimations = new RenderableAnimation[4];
		for(int i=0;i<4;i++){
			// Each idle row becomes a looping animation at 0.01 per frame.
			idlingAnimations[i] = new RenderableAnimation(0.01f, true, idlingRenderables[i]);
		}
		Texture zombiePartsAtlas = new Texture(game,"zombie_parts.png");
		zombieParts = new RenderableObject2D[6];
		for(int i=0;i<6;i++){
			// Six 10x10 parts on a 16-pixel pitch, each inset by 3 pixels; part i starts at
			// x=i*16+3, so part 2 is at (35, 3).
			zombieParts[i] = RenderableObjectFactory.newRectangle(zombiePartsAtlas,(i*16)+3,3, 10,10);
			zombieParts[i].setCentered(true);
			zombieParts[i].scale(1.5f, 1.5f);
		}		
		Texture bulletTexture = new Texture(game,"bullet_animation.png");
		bullets = new RenderableObject2D[6];
		for(int i=0;i<6;i++){
			// Six adjacent 24x16 frames with no gap; bullet i starts at x=i*24.
			bullets[i] = RenderableObjectFactory.newRectangle(bulletTexture,(i*24),0, 24,16);
			bullets[i].setCentered(true);
			bullets[i].scale(1.75f, 1.75f);
		}
		terrainAtlases = new Texture[5];
		terrainAtlases[0] = new Texture(game,"yellow_world_atlas.png");
		terrainAtlases[1] = new Texture(game,"projectile.png");
		terrainAtlases[2] = new Texture(game,"projectile.png");
		terrainAtlases[3] = new Texture(game,"projectile.png");
		terrainAtlases[4] = new Texture(game,"projectile.png");
		// 5 atlases with 900 tiles each, matching the 30x30 grid cut below.
		terrainRenderableObjects = (RenderableObject2D[][]) Array.newInstance(RenderableObject2D.class, 5, 900);
		for(int i=0;i<terrainAtlases.length;i++){
			int index=0;
			for(int j=0;j<30;j++){
				for(int k=0;k<30;k++){
					// Tiles are numbered row-major with index = j*30+k, and tile (k, j) sits at
					// pixel (k*32, j*32); index 31 is the tile at (32, 32). The outer bound is
					// terrainAtlases.length, which must stay within the 5 rows allocated above.
					terrainRenderableObjects[i][index] = RenderableObjectFactory.newRectangle(terrainAtlases[i],k*32, j*32, 32, 32);
		 			index++;
				}
			}
		}
		
	}
	
	/**
	 * Builds a size-by-sampleCount grid of frames and wraps each row in its own
	 * RenderableAnimation with the same frame speed and looping flag. The returned array has
	 * length size, and index j is grid row j.
	 */
	public static RenderableAnimation[] loadAnimations(Game game, Texture texture, boolean isCentered, float frameSpeed, boolean isLooping,
														  int sampleCount, int size, int x, int y, int xDist, int yDist, int sX, int sY, float xS, float yS){

		RenderableObject2D[][] renderables = (RenderableObject2D[][]) Array.newInstance(RenderableObject2D.class, size, sampleCount);
		for(int j=0;j<size;j++){
			for(int i=0;i<sampleCount;i++){
				// Frame i of row j starts at (x+i*xDist, y+j*yDist) and is sX by sY pixels. For
				// walkingAnimations, row 2 frame 3 is at (519+60, 1+60) = (579, 61), cropped to
				// 15x25.
				renderables[j][i] = RenderableObjectFactory.newRectangle(texture,(i*xDist)+x,(yDist*j)+y, sX, sY);
				renderables[j][i].setCentered(isCentered);
				renderables[j][i].scale(xS, yS);
			}
		}
		RenderableAnimation[] animations = new RenderableAnimation[size];
		for(int i=0;i<size;i++){
			animations[i] = new RenderableAnimation(frameSpeed, isLooping, renderables[i]);
		}
		return(animations);
	}	
}
