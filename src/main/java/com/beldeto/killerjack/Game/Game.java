/*
 * Builds every game subsystem once, then runs each frame by updating and rendering them according
 * to Global.gameState. creating() initialises the system, loads assets, constructs the managers
 * (each given this Game), registers five controllers and loads saved data last. Managers reach one
 * another through the public fields here. The shared touchEvents list is refreshed at the start of
 * update(), so every manager that reads game.touchEvents sees the current frame's input.
 */
package com.beldeto.killerjack.Game;

import android.opengl.GLES20;
import android.util.Log;

import com.beldeto.killerjack.System.Camera;
import com.beldeto.killerjack.System.FrameBuffer;
import com.beldeto.killerjack.System.GameSystem;
import com.beldeto.killerjack.System.TouchEvent;

import java.util.ArrayList;

public class Game extends GameSystem {
	public TextRenderingManager textRenderingManager;
	public HUDManager hudManager;
	public EventHandler eventHandler;
	public Camera camera;
	public ArrayList<TouchEvent> touchEvents;
	public MapManager mapManager;
	public EntityManager entityManager;
	FrameBuffer frameBuffer;
	private float gameSpeed;
	public DeathManager deathManager;
	public JoystickSystem joystickSystem;
	public TimeManager timeManager;
	public ComboManager comboManager;
	public CollisionResolver collisionResolver;
	SaveLoadManager saveLoadManager;
	public ParticleAnimationManager particleAnimationManager;
	public ArrayList<Controller> controllers;
	public EnemyWaveManager enemyWaveManager;
	public TitleScreenManager titleScreenManager;
	public ShopMenuScreenManager shopMenuScreenManager;
	TurretBuildManager turretBuildManager;
	public CameraManager cameraManager;
	FingerHintManager fingerHintManager;
	public MainMenuScreenManager mainMenuScreenManager;
	public LevelMenuManager levelMenuManager;
	public LevelExitManager levelExitManager;
	GameFinishedManager gameFinishedManager;
	
	@Override
	protected void creating() {
		// The system is sized to the logical screen from Global (420×235 by default) before any
		// asset or manager is created.
		initializeSystem(Global.screenWidth, Global.screenHeight);
		
		long startTime = System.nanoTime();
		AssetManager.setup(this);
		// Elapsed nanoseconds divided by 1,000,000 give whole milliseconds; 12,500,000 ns logs as
		// 12ms.
		Log.d("Time", "Assetmanager loading time: " + (System.nanoTime() - startTime)/1000000 + "ms");

		// The camera must be assigned before HUDManager is built, because its constructor reads
		// game.camera.getCenter().
		camera = this.getGraphicsSystem().getCamera();
		
		textRenderingManager = new TextRenderingManager(this);
		hudManager = new HUDManager(this);
		eventHandler = new EventHandler(this);
		entityManager = new EntityManager(this);
		
		startTime = System.nanoTime();
		mapManager = new MapManager(this);
		Log.d("Time", "Map manager loading time: " + (System.nanoTime() - startTime)/1000000 + "ms");
		
		deathManager = new DeathManager(this);
		timeManager = new TimeManager(this);
		comboManager = new ComboManager(this);
		collisionResolver = new CollisionResolver(this);
		joystickSystem = new JoystickSystem(this);
		particleAnimationManager = new ParticleAnimationManager(this);
		controllers = new ArrayList<Controller>();
		enemyWaveManager = new EnemyWaveManager(this);
		titleScreenManager = new TitleScreenManager(this);
		turretBuildManager = new TurretBuildManager(this);
		shopMenuScreenManager = new ShopMenuScreenManager(this);
		cameraManager = new CameraManager(this);
		fingerHintManager = new FingerHintManager(this);
		mainMenuScreenManager = new MainMenuScreenManager(this);
		levelMenuManager = new LevelMenuManager(this);
		levelExitManager = new LevelExitManager(this);
		saveLoadManager = new SaveLoadManager(this);
		gameFinishedManager = new GameFinishedManager(this);
		
		gameSpeed = 1.0f;
		this.time = 0;
		// The order of this list is the order in which controllers update and render each frame.
		controllers.add(new ItemController(this));
		controllers.add(new PlayerController(this));
		controllers.add(new EnemyController(this));
		controllers.add(new ProjectileController(this));
		controllers.add(new ChestController(this));

		// Loading runs after every manager and controller has been constructed.
		saveLoadManager.load();
	}
	
	/**
	 * Accumulates the raw frame delta in updating(), without the gameSpeed scaling applied in
	 * update(), and is zeroed in creating().
	 */
	float time;
	
	@Override
	protected void resuming() {
		// Shaders and assets are loaded again on every resume, and the texture shader is selected
		// before the GL state below is set.
		Shaders.load(this);
		AssetManager.setup(this);
		this.getGraphicsSystem().setShader(Shaders.textureShader);
		
		GLES20.glDisable(GLES20.GL_DITHER);
		// GL_PERSPECTIVE_CORRECTION_HINT
		GLES20.glHint(3152, GLES20.GL_FASTEST);
		// GL_LIGHTING
		GLES20.glDisable(2896);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);	
		
		// This is the colour glClear fills the screen with at the start of each render().
		GLES20.glClearColor(0.26666668f, 0.6039216f, 0.5529412f, 1.0f);
	}

	@Override
	protected void pausing() {
		// The sound factory is released only if it exists; resuming() calls AssetManager.setup
		// again.
		if(AssetManager.soundFactory != null) AssetManager.soundFactory.release();
	}

	@Override
	protected void updating(float deltaTime) {
		time += deltaTime;
		this.getGraphicsSystem().setShader(Shaders.textureShader);
		// Update runs before render, so the drawn frame already reflects this frame's input and
		// movement.
		update(deltaTime);
		render();
	}

	public void render() {
		// Only colour is cleared, because depth testing is disabled in resuming().
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		
		// The world is drawn first, then the controllers, then overlays, and the state-specific
		// screens last.
		mapManager.render();
		for(Controller controller : controllers) {
			controller.render();
		}
		
		joystickSystem.render();
		
		particleAnimationManager.render();
		
		textRenderingManager.render();
		hudManager.render();
		timeManager.render();
		deathManager.render();
		
		cameraManager.render();
		fingerHintManager.render();
		levelExitManager.render();
		
		if(Global.gameState == Global.GameState.GAME_FINISHED_SCREEN) {
			gameFinishedManager.render();
		}
		
		if(Global.gameState == Global.GameState.INVENTORY_SCREEN) {
			shopMenuScreenManager.render();
		}
		
		if(Global.gameState == Global.GameState.TITLE_SCREEN) {
			titleScreenManager.render();
			// On the title screen the text manager renders a second time, after the title screen
			// has drawn.
			textRenderingManager.render();
		}
		else if(Global.gameState == Global.GameState.MAIN_MENU_SCREEN) {
			mainMenuScreenManager.render();
		}
		
		if(Global.gameState == Global.GameState.LEVEL_MENU_SCREEN) {
			levelMenuManager.render();
		}
	}

	public void setGameSpeed(float gameSpeed) {
		this.gameSpeed = gameSpeed;
	}
	
	public void update(float deltaTime) {
		
		// Every manager below gets the scaled delta; with gameSpeed 0.5, a 0.016 delta becomes
		// 0.008.
		deltaTime = deltaTime * gameSpeed;
		
		touchEvents = getInputSystem().getTouchEvents();
		
		// The full simulation runs only while PLAYING.
		if(Global.gameState == Global.GameState.PLAYING) {
			for(Controller controller : controllers) {
				controller.update(deltaTime);
			}
			
			if(Global.playerExitingLevel == false) {
				// The menu states below reset showAd to false.
				Global.showAd = true;
			}
			
			mapManager.update();
			textRenderingManager.update(deltaTime);
			fingerHintManager.update(deltaTime);
			joystickSystem.update(touchEvents);
			collisionResolver.update(deltaTime);
			entityManager.update(deltaTime);
			comboManager.update(deltaTime);
			particleAnimationManager.update(deltaTime);
			timeManager.update();
			deathManager.update(deltaTime);
			levelExitManager.update(deltaTime);
		}
		
		// Camera and HUD run in every state. HUD update can switch between PLAYING and
		// INVENTORY_SCREEN, and because it runs before the state checks below, the shop updates in
		// the same frame it opens.
		cameraManager.update(deltaTime);
		hudManager.update(touchEvents);
	
		// These checks are separate ifs, so a state set by one block in a frame can trigger a
		// later block; when the finished screen switches to MAIN_MENU_SCREEN, the main menu
		// updates that same frame.
		if(Global.gameState == Global.GameState.GAME_FINISHED_SCREEN) {
			if(Global.playerExitingLevel) {
				for(Controller controller : controllers) {
					controller.update(deltaTime);
				}
			}
			gameFinishedManager.update(deltaTime);
		}
		
		if(Global.gameState == Global.GameState.INVENTORY_SCREEN) {
			shopMenuScreenManager.update(deltaTime);
			
			Global.showAd = false;
		}
		
		if(Global.gameState == Global.GameState.TITLE_SCREEN) {
			titleScreenManager.update(deltaTime);
		
			Global.showAd = false;
		}
		else if(Global.gameState == Global.GameState.MAIN_MENU_SCREEN) {
			Global.showAd = false;
			
			textRenderingManager.update(deltaTime);
			collisionResolver.update(deltaTime);
			mainMenuScreenManager.update(deltaTime);
		}
		
		if(Global.gameState == Global.GameState.LEVEL_MENU_SCREEN) {
			
			// Controllers keep moving only while the level menu is entering or fading out.
			if(levelMenuManager.state == LevelMenuManager.State.ENTERING_MENU || 
			   levelMenuManager.state == LevelMenuManager.State.FADING_OUT) {
				for(Controller controller : controllers) {
					controller.update(deltaTime);
				}
			}
			levelMenuManager.update(deltaTime);
		}
	}

}
