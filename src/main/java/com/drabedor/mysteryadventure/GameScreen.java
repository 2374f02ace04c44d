/*
 * Builds and runs a one-on-one fight level. onLoadResources must run before onLoadScene, because
 * it fills gameMap, which onLoadScene reads for floor bodies and spawn points. onLoadScene then
 * makes the scene, a background chosen by myActivity.infoLevel, and a Box2D world whose contact
 * listener swaps directional signals between the bodies' UserData. It places the hero and the
 * level's boss from the map, then builds HUD controls that set Kira's static input flags and call
 * mainChar.update(). outToMenu and createNewGame tear the level down on the update thread and move
 * on through a Loading scene.
 */
package com.drabedor.mysteryadventure;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.drabedor.character.Boss1;
import com.drabedor.character.Boss2;
import com.drabedor.character.Boss3;
import com.drabedor.character.Boss4;
import com.drabedor.character.Boss5;
import com.drabedor.character.Boss6;
import com.drabedor.character.Boss7;
import com.drabedor.character.Boss8;
import com.drabedor.character.ICharacterSignal;
import com.drabedor.character.Kira;
import com.drabedor.character.UserData;
import com.drabedor.screenmanager.IScenePattern;
import com.drabedor.screenmanager.SceneSwitcher;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.camera.hud.controls.BaseOnScreenControl;
import org.andengine.engine.camera.hud.controls.DigitalOnScreenControl;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class GameScreen implements IScenePattern {
	private Sprite background;
	public TMXTiledMap gameMap;
	public Kira mainChar;
	public com.drabedor.character.Character enemy;
	private Resource resource;
	private Random rd = new Random();
	private long timeTest;
	private Scene scene;
	public PhysicsWorld mPhysicsWorld;
	public HUD keyHUD;
	public static String currentMap;
	private DigitalOnScreenControl mDigitalOnScreenControl;
	private Sprite skill1Sprite, skill2Sprite, attack;
	public MainActivity myActivity;

	private Sprite box1Sprite, box2Sprite;
	public Sprite gokuBlood, gokuMana, enemyBlood, enemyMana;

	// cac loai fixture
	public static FixtureDef MAIN_CHAR_DEF = PhysicsFactory.createFixtureDef(
			100, 0f, 1f, false, (short) 8, (short) 11,
			(short) 0);
	/**
	 * Every def has density 100, no bounce and friction 1. Box2D lets two fixtures touch only when
	 * each one's category bit is in the other's mask. So the hero (category 8, mask 11 = 8+2+1)
	 * meets both wall kinds but not the enemy (category 4).
	 */
	public static FixtureDef HALF_WALL = PhysicsFactory.createFixtureDef(100,
			0f, 1f, false, (short) 2,
			(short) 15, (short) 0);
	/**
	 * Category 1, mask 15, so it blocks the hero, the enemy and both wall kinds. The map's floor
	 * bodies use it.
	 */
	public static FixtureDef TRUE_WALL = PhysicsFactory.createFixtureDef(100,
			0f, 1f, false, (short) 1,
			(short) 15, (short) 0);
	/**
	 * Mask 19 = 16+2+1. A weapon fixture (category 16, mask 16) collides only with another weapon
	 * fixture, since no other def's category bit is in mask 16.
	 */
	public static FixtureDef ENEMY = PhysicsFactory.createFixtureDef(100, 0f,
			1f, false, (short) 4, (short) 19,
			(short) 0);
	public static FixtureDef WEAPON = PhysicsFactory.createFixtureDef(100, 0f,
			1f, false, (short) 16, (short) 16,
			(short) 0);

	public int currentStageIndex;

	// Huong cua nhan vat
	public static byte LEFT_DIRECTION = 0;
	public static byte RIGHT_DIRECTION = 1;

	/**
	 * Lets the back key act on this screen. The level is read later from myActivity.infoLevel, not
	 * from level.
	 */
	public GameScreen(MainActivity myActivity, int level) {
		super();
		this.myActivity = myActivity;
		this.resource = myActivity.resource;
		myActivity.canBack = true;
	}

	/**
	 * Always loads Resource.MAP1A. If loading fails, the trace is printed and gameMap keeps its
	 * old value, which is null on a new screen.
	 */
	private void loadMap() {

		TMXLoader loader = new TMXLoader(myActivity.getAssets(),
				myActivity.getEngine().getTextureManager(),
				TextureOptions.BILINEAR, myActivity.getVertexBufferObjectManager());
		try {
			gameMap = loader.loadFromAsset(Resource.MAP1A);
		} catch (TMXLoadException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The master volumes are set inside a catch that drops any failure, so sound problems never
	 * stop loading.
	 */
	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		loadMap();
		resource.enemy.loadResource(mBaseGameActivity, myActivity.infoLevel);
		try {
			myActivity.getEngine().getSoundManager().setMasterVolume(1f);
			myActivity.getEngine().getMusicManager().setMasterVolume(1f);
		} catch (Exception e) {

		}
	}

	/**
	 * The order matters here. The scene must exist before loadBackground attaches to it.
	 * mPhysicsWorld must exist before initUnwalkableObjects adds floor bodies. createHero must set
	 * enemy before the update handler and setActive use it.
	 */
	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGameActivity) {
		
		scene = new Scene();
		// tao HUD
		keyHUD = new HUD();
		myActivity.getCamera().setHUD(keyHUD);
		loadBackground();
		generateWorld(scene);
		initUnwalkableObjects();

		// The bounds are fixed at 480x320, whatever the map's size.
		myActivity.getCamera().setBounds(0, 0, 480, 320);
		myActivity.getCamera().setBoundsEnabled(true);

		createHero();
		createControl(scene);
		
		// timeTest is set only here. Once 40 ms have passed, the check below stays true, and the
		// enemy then updates on every frame while it is active.
		timeTest = System.currentTimeMillis();

		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (System.currentTimeMillis() > timeTest + 40) {

					if (enemy.isActive)
						enemy.update();
				}

			}
		});
		// The enemy starts active at once, so the handler above starts driving it on the next
		// frame.
		enemy.setActive(true);
		Log.e(">>>>>>>>>>>>", "bung ads khi bat dau vao choi");
		// What message 200 triggers is decided by the activity's handler.
		myActivity.handler.sendMessage(myActivity.handler.obtainMessage(200));
		
		return scene;
	}

	/**
	 * Levels 1 to 8 each pick their own background region. Any other level picks none, so
	 * background keeps its earlier value, which is null on a new screen.
	 */
	private void loadBackground() {
	
		switch(myActivity.infoLevel)
		{
		case 1: 
			
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP1BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 2:
			

			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP2BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 3:
			
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP3BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 4:
			

			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP4BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 5:
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP5BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 6:
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP6BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;

		case 7:
			
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP7BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
		case 8:
			background = new Sprite(0, 0, resource.map.region[Resource.Map.MAP8BG], myActivity.getEngine()
					.getVertexBufferObjectManager());
			break;
	}
		// The same sprite serves as the scene background and as a child placed at the camera's
		// minimum corner, sized to fill the camera.
		background.setSize(myActivity.CAMERA_WIDTH, myActivity.CAMERA_HEIGHT);
		// Gan background lam hinh nen cho scene
		scene.setBackground(new SpriteBackground(background));
		background.setSize(myActivity.CAMERA_WIDTH, myActivity.CAMERA_HEIGHT);
		scene.attachChild(background);
		

		background.setPosition(myActivity.mCamera.getXMin(),
				myActivity.mCamera.getYMin());
	}

	/**
	 * The world steps at a fixed 30 steps per second, and bodies may sleep. Gravity is +y, which
	 * points down on screen in this engine.
	 */
	private void generateWorld(Scene scene) {
		// khoi tao the gioi 2d
		mPhysicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0,
				34.323277f), true);
		scene.registerUpdateHandler(mPhysicsWorld);

		mPhysicsWorld.setContactListener(new ContactListener() {

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {

			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {

			}

			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void beginContact(Contact contact) {
				// The manifold normal points from fixture A to fixture B. Each body is asked for its
				// signal on the side that was touched, and the other body receives it.
				float pX = contact.getWorldManifold().getNormal().x;
				// Vertical contact is checked first, so any normal with a y part wins. For
				// example, (0.7, -0.7) counts as a top contact. pY < 0 means B lies above A. An
				// exact zero normal sends no signals.
				float pY = contact.getWorldManifold().getNormal().y;

				// Every body in the world needs UserData here, or the cast and the calls fail. The
				// floor bodies get a shared constant for this.
				UserData ud1 = (UserData) contact.getFixtureA().getBody()
						.getUserData();
				UserData ud2 = (UserData) contact.getFixtureB().getBody()
						.getUserData();
				// Va cham tu phia tren
				if (pY < 0) {
					ud1.receiveSignal(ud2
							.sendSignal(ICharacterSignal.DOWNSIGNAL));
					ud2.receiveSignal(ud1
							.sendSignal(ICharacterSignal.UPSIGNAL));
				} // Va cham tu phia duoi
				else if (pY > 0) {
					ud1.receiveSignal(ud2
							.sendSignal(ICharacterSignal.UPSIGNAL));
					ud2.receiveSignal(ud1
							.sendSignal(ICharacterSignal.DOWNSIGNAL));
				} // va cham tu phia phai
				else if (pX > 0) {
					ud1.receiveSignal(ud2
							.sendSignal(ICharacterSignal.LEFTSIGNAL));
					ud2.receiveSignal(ud1
							.sendSignal(ICharacterSignal.RIGHTSIGNAL));
				} // va cham tu phia trai
				else if (pX < 0) {
					ud1.receiveSignal(ud2
							.sendSignal(ICharacterSignal.RIGHTSIGNAL));
					ud2.receiveSignal(ud1
							.sendSignal(ICharacterSignal.LEFTSIGNAL));
				}

			}
		});
	}

	/**
	 * Each object in any group named "floor" (any case) becomes a static box body with the
	 * TRUE_WALL filter.
	 */
	private void initUnwalkableObjects() {
		for (int i = 0; i < gameMap.getTMXObjectGroups().size(); i++) {
			TMXObjectGroup tog = gameMap.getTMXObjectGroups().get(i);

			if (tog.getName().equalsIgnoreCase("floor")) {
				ArrayList<TMXObject> objects = tog.getTMXObjects();

				for (int j = 0; j < objects.size(); j++) {
					TMXObject obj = objects.get(j);
					// The rectangle only gives the box its size and place. It is never attached,
					// so the floor stays invisible, and the background art shows the ground.
					Rectangle r = new Rectangle(obj.getX(), obj.getY(),
							obj.getWidth(), obj.getHeight(), myActivity
									.getVertexBufferObjectManager());
					Body body = PhysicsFactory.createBoxBody(mPhysicsWorld, r,
							BodyDef.BodyType.StaticBody, TRUE_WALL);
					// Gives the floor body UserData, so the contact listener's cast and signal
					// calls work.
					body.setUserData(ICharacterSignal.DEFINEDUSERDATATYPE2);

				}
			}
		}
	}

	/**
	 * Builds four hidden static edges, each 2 units thick, inside width x height. They use a
	 * default fixture def, so no filter bits from the defs above apply.
	 */
	@SuppressWarnings("unused")
	private void initBoundCamera(int width, int height) {

		myActivity.getCamera().setBounds(0, 0, width, height);
		myActivity.getCamera().setBoundsEnabled(true);
		VertexBufferObjectManager vertexBufferObjectManager = myActivity.getEngine()
				.getVertexBufferObjectManager();
		FixtureDef wallFixtureDef = PhysicsFactory
				.createFixtureDef(0, 0.5f, 0.5f);

		final Rectangle[] bounds = new Rectangle[] {
				new Rectangle(0, height - 2, width, 2, vertexBufferObjectManager),
				new Rectangle(0, 0, width, 2, vertexBufferObjectManager),
				new Rectangle(0, 0, 2, height, vertexBufferObjectManager),
				new Rectangle(width - 2, 0, 2, height, vertexBufferObjectManager) };

		for (int i = 0; i < 4; i++) {
			PhysicsFactory.createBoxBody(mPhysicsWorld, bounds[i],
					BodyDef.BodyType.StaticBody, wallFixtureDef);
			bounds[i].setVisible(false);
			scene.attachChild(bounds[i]);
		}
	}

	/**
	 * Each group is tested against both names. With several objects in a group, each one replaces
	 * the character before it, so the last object's position wins.
	 */
	private void createHero() {
		for (int i = 0; i < gameMap.getTMXObjectGroups().size(); i++) {
			TMXObjectGroup tog = gameMap.getTMXObjectGroups().get(i);
			if (tog.getName().equalsIgnoreCase("enemy")) {
				ArrayList<TMXObject> objects = tog.getTMXObjects();
				for (int j = 0; j < objects.size(); j++) {
					TMXObject obj = objects.get(j);
					// A level outside 1 to 8 builds no boss, and the setPosition below then acts
					// on whatever enemy already holds.
					switch (myActivity.infoLevel) {
					case 1:
						enemy = new Boss1(this);
						break;
					case 2:
						enemy = new Boss2(this);
						break;
					case 3:
						enemy = new Boss3(this);
						break;
					case 4:
						enemy = new Boss4(this);
						break;
					case 5:
						enemy = new Boss5(this);
						break;
					case 6:
						enemy = new Boss6(this);
						break;
					case 7:
						enemy = new Boss7(this);
						break;
					case 8:
						enemy = new Boss8(this);
						break;

					}
					enemy.setPosition(obj.getX(), obj.getY());
				}
			}
			// The hero is always Kira, whatever the level.
			if (tog.getName().equalsIgnoreCase("goku")) {
				ArrayList<TMXObject> objects = tog.getTMXObjects();
				for (int j = 0; j < objects.size(); j++) {
					TMXObject obj = objects.get(j);
					mainChar = new Kira(this);
					mainChar.setPosition(obj.getX(), obj.getY());
				}
			}
		}
	}

	/**
	 * Fills keyHUD with the directional pad, the attack and skill buttons, and the health and mana
	 * bars of both fighters. The buttons are children and touch areas of the pad's child scene,
	 * which is how they get touches.
	 */
	private void createControl(final Scene scene) {
		
		// The pad sits at the bottom-left, 10 units above the bottom edge. 0.04 is the seconds
		// between repeated onControlChange calls while it is held.
		mDigitalOnScreenControl = new DigitalOnScreenControl(0,
				myActivity.CAMERA_HEIGHT
						- resource.control.region[Resource.Control.MOVE].getHeight() - 10,
						myActivity.mCamera, resource.control.region[Resource.Control.MOVE],
						resource.control.region[Resource.Control.MOVE_SMALL], 0.04f, myActivity
								.getVertexBufferObjectManager(),
						new BaseOnScreenControl.IOnScreenControlListener() {

							@Override
							public void onControlChange(
									final BaseOnScreenControl pBaseOnScreenControl,
									final float pValueX, final float pValueY) {
								// Xu ly phim dieu khien
								if (pValueX > 0.5) {
									// Values within ±0.5 count as centred. For example, pValueX =
									// 0.3 clears both isLeft and isRight. The flags are static on
									// Kira, so they hold across instances.
									Kira.isLeft = false;
									Kira.isRight = true;
								}

								else if (pValueX < -0.5f) {
									Kira.isRight = false;
									Kira.isLeft = true;
								}

								else {
									Kira.isLeft = false;
									Kira.isRight = false;
								}
								
								// Negative y is up, because screen y grows downward.
								if(pValueY < -0.5f){
									Kira.isUp = true;
									
									Kira.isDown = false;
								}else if(pValueY > 0.5f){
									Kira.isUp = false;
									Kira.isDown = true;
								}else{
									Kira.isUp = false;
									Kira.isDown = false;
								}
								
								
								// Exceptions from update are dropped here, so input handling can
								// never break the control.
								try {
									mainChar.update();
								} catch (Exception e) {
								}

							}

							
						});
		
		// Standard alpha blending, so the 0.5 alpha below makes the pad see-through.
		mDigitalOnScreenControl.getControlBase().setBlendFunction(
				GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mDigitalOnScreenControl.getControlBase().setAlpha(0.5f);
		mDigitalOnScreenControl.getControlKnob().setAlpha(0.5f);
		mDigitalOnScreenControl.getControlBase().setScaleCenter(0, 128);
		mDigitalOnScreenControl.refreshControlKnobPosition();
		keyHUD.setChildScene(mDigitalOnScreenControl);

		// Tan cong
		attack = new Sprite(myActivity.CAMERA_WIDTH - 95,
				myActivity.CAMERA_HEIGHT - 82, resource.control.region[Resource.Control.ATTACK],
				myActivity.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				

				// The flag is set on every touch event, with no check of the action. update also
				// runs on each event, including moves and releases.
				if (!Kira.isAttack) {
					Kira.isAttack = true;
				}
				mainChar.update();
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		mDigitalOnScreenControl.attachChild(attack);
		mDigitalOnScreenControl.registerTouchArea(attack);
		attack.setAlpha(0.6f);
		attack.setScale(0.8f);

		// Skill 1
		skill1Sprite = new Sprite(myActivity.CAMERA_WIDTH - 75, attack.getY()
				- 65, resource.control.region[Resource.Control.SKILL1], myActivity
				.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// A skill is asked for only when the hero is not already in a skill state. update
				// still runs either way.
				if (!mainChar.isStateSkill()) {
					Kira.isSkill1 = true;
				}
				mainChar.update();
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		// Each skill button sits 65 units above the button below it, so skill1 is at attack.getY()
		// - 65 and skill2 a further 65 up.
		mDigitalOnScreenControl.attachChild(skill1Sprite);
		mDigitalOnScreenControl.registerTouchArea(skill1Sprite);
		skill1Sprite.setAlpha(0.6f);
		skill1Sprite.setScale(0.7f);

		// Skill 2
		skill2Sprite = new Sprite(myActivity.CAMERA_WIDTH - 75, skill1Sprite
				.getY() - 65, resource.control.region[Resource.Control.SKILL2], myActivity
				.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				if (!mainChar.isStateSkill()) {
					Kira.isSkill2 = true;
				}
				mainChar.update();
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		mDigitalOnScreenControl.attachChild(skill2Sprite);
		mDigitalOnScreenControl.registerTouchArea(skill2Sprite);
		skill2Sprite.setAlpha(0.6f);
		skill2Sprite.setScale(0.7f);
		// Hien mau va mana

		box1Sprite = new Sprite(10, 20, resource.control.region[Resource.Control.BOX], myActivity
				.getVertexBufferObjectManager());
		keyHUD.attachChild(box1Sprite);

		// The bars sit 1 unit inside their frame, at (10, 20). Health is at y 21 and mana at y 33.
		// The enemy's set mirrors this at CAMERA_WIDTH - 127.
		gokuBlood = new Sprite(11, 21, resource.control.region[Resource.Control.BLOOD], myActivity
				.getVertexBufferObjectManager());

		keyHUD.attachChild(gokuBlood);
		gokuMana = new Sprite(11, 33, resource.control.region[Resource.Control.MANA], myActivity
				.getVertexBufferObjectManager());
		keyHUD.attachChild(gokuMana);

		box2Sprite = new Sprite(myActivity.CAMERA_WIDTH - 127, 20,
				resource.control.region[Resource.Control.BOX], myActivity
						.getVertexBufferObjectManager());
		keyHUD.attachChild(box2Sprite);

		enemyBlood = new Sprite(myActivity.CAMERA_WIDTH - 126, 21,
				resource.control.region[Resource.Control.BLOOD], myActivity
						.getVertexBufferObjectManager());
		keyHUD.attachChild(enemyBlood);

		enemyMana = new Sprite(myActivity.CAMERA_WIDTH - 126, 33,
				resource.control.region[Resource.Control.MANA], myActivity
						.getVertexBufferObjectManager());
		keyHUD.attachChild(enemyMana);
	}

	/**
	 * The enemy resources are unloaded on every call. Only the world release is guarded.
	 */
	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
		resource.enemy.unloadResource();
		// Callers may unload the same screen twice, so the world is disposed only once.
		if (mPhysicsWorld != null) {
			mPhysicsWorld.dispose();
			mPhysicsWorld = null;
		}
	}

	public Scene getScene() {
		return scene;
	}

	/**
	 * Runs on the update thread, so the camera reset and scene swap do not clash with an engine
	 * step. It unloads myActivity.myGameScreen, which may be a different object from this one.
	 */
	public void outToMenu()
	{
		myActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				myActivity.mCamera.setHUD(null);
				myActivity.mCamera.reset();
				myActivity.mCamera.setCenter(
						myActivity.CAMERA_WIDTH / 2, myActivity.CAMERA_HEIGHT / 2);
				myActivity.mCamera.setBoundsEnabled(false);
				myActivity.mCamera.setChaseEntity(null);
				// The camera is reset before Loading is built. Loading's constructor then clears
				// canBack.
				myActivity.myGameScreen.onUnloadResoures(myActivity);
				Loading loading = new Loading(myActivity, myActivity.CAMERA_WIDTH,
						myActivity.CAMERA_HEIGHT);
				loading.onLoadResources(myActivity);
				Scene loadingScene = loading.onLoadScene(myActivity);
				SceneSwitcher.switchScene(myActivity, myActivity.myMenuGame, loadingScene,
						loading, true);
				myActivity.mySttScene = MainActivity.SCENE_MENU;
			}
		});
		
	}
	
	/**
	 * The new level comes from myActivity.infoLevel. An existing myActivity.myGameScreen is
	 * reused, not rebuilt.
	 */
	public void createNewGame(int level)
	{
		myActivity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				// When myGameScreen is this object, the next call unloads it a second time. The
				// null check in onUnloadResoures then skips the world release.
				onUnloadResoures(myActivity);
				if (myActivity.myGameScreen != null) {
					myActivity.myGameScreen.onUnloadResoures(myActivity);
				}
				if (myActivity.myGameScreen == null) {
					myActivity.myGameScreen = new GameScreen(myActivity,
							myActivity.infoLevel);
				}
				Loading loading = new Loading(myActivity, myActivity.CAMERA_WIDTH,
						myActivity.CAMERA_HEIGHT);
				loading.onLoadResources(myActivity);
				Scene loadingScene = loading.onLoadScene(myActivity);
				SceneSwitcher.switchScene(myActivity, myActivity.myGameScreen,
						loadingScene, loading, true);
				myActivity.mySttScene = MainActivity.SCENE_GAME;
			}
		});
		
	}
}
