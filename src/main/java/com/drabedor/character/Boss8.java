/*
 * Drives a boss enemy as a state machine over twenty pre-built animated sprites that share one
 * Box2D body, showing only the sprite for the current state. The game loop calls update, which
 * dispatches on state to move, attack, jump or fall. Those methods pick a new state by chance or
 * by distance to the player, then call changeFollowState to swap the visible sprite before
 * starting its animation. Animation listeners do the rest: they deal damage on chosen frames,
 * chain combo steps, and return the boss to MOVE when a sequence ends. receiveDamage and
 * receiveSignal feed in hits and ground contact, with isStand gating jumps and landing.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * class hold image, animation, physic, attribute for boss8
 * 
 */
public class Boss8 extends Character {
	/**
	 * Horizontal speed for walking, dashing and jumps, set directly as Box2D linear velocity; the
	 * jump from move() while the player attacks uses half of it, 4.
	 */
	public static final float ADD_VX = 8f;
	/**
	 * Upward jump speed, applied as -12 because negative y points up in this world; jump() treats
	 * the rise as over once vertical speed drops below 0.2.
	 */
	public static final float ADD_VY = 12f;
	/**
	 * Pixel distance between centers within which the boss starts melee and its melee blows land;
	 * attack() abandons a combo once the horizontal gap exceeds twice this, 180.
	 */
	private static int ATTACK_VIEW = 90;
	/**
	 * Per-frame durations for a three-frame range, used for both the rising frames 0 to 2 and the
	 * looping fall frames 3 to 5 of a sheet: 3 × 100 ms = 300 ms per pass.
	 */
	private static final long[] ANIMATE_3 = { 100, 100, 100 };
	/**
	 * Per-frame durations for frames 0 to 10 of the SKILL1 sheet, 11 × 90 ms = 990 ms in total.
	 */
	private static final long[] ANIMATE_11 = { 90, 90, 90, 90, 90, 90, 90, 90,
			90, 90, 90 };

	/**
	 * Listeners are built once in generateListener and handed to animate; the one attached decides
	 * what happens on each frame and where the state goes when the animation ends.
	 */
	private IAnimationListener attackAirListener;
	/**
	 * Used for ground combos: deals damage on one fixed frame per state and chains PUNCH1 to
	 * PUNCH2 and KICK1 through KICK3.
	 */
	private IAnimationListener attackListener;
	private IAnimationListener jumpListener;
	/**
	 * Used for hit reactions and STAND_UP; its finish only ever leads back to MOVE, through
	 * STAND_UP when the reaction was BEATEN2.
	 */
	private IAnimationListener moveListener;
	private IAnimationListener skill2Listener;
	private IAnimationListener skillListener;
	/**
	 * The previous mainSprite, kept by changeFollowState so that the newly shown sprite can be
	 * placed where the old one was.
	 */
	private AnimatedSprite tempSprite;

	/**
	 * counts light hits taken before the heavy beaten animation is used
	 */
	private byte countBeaten = 0;

	/**
	 * Each sprite below holds one animation sheet; all are attached to the scene, but only
	 * mainSprite is visible at a time.
	 */
	private AnimatedSprite standSprite;
	private AnimatedSprite beat1Sprite;
	private AnimatedSprite beat2Sprite;
	private AnimatedSprite beat3Sprite;
	private AnimatedSprite dieSprite;
	private AnimatedSprite hitSprite;
	private AnimatedSprite hit2Sprite;
	private AnimatedSprite jumpSprite;
	private AnimatedSprite kick1Sprite;
	private AnimatedSprite kick2Sprite;
	private AnimatedSprite kick3Sprite;
	private AnimatedSprite moveSprite;
	private AnimatedSprite punch1Sprite;
	private AnimatedSprite punch2Sprite;
	private AnimatedSprite punch3Sprite;
	private AnimatedSprite skill1Sprite;
	private AnimatedSprite skill2Sprite;
	private AnimatedSprite skill2bSprite;
	private AnimatedSprite standUpSprite;
	private AnimatedSprite victorySprite;

	/**
	 * 
	 * @param mGame
	 *            -the game hold it
	 */
	public Boss8(GameScreen mGame) {
		super(mGame);
		// Health starts full at 7000, and each blow that lands costs the player 70.
		HEALTH_MAX = 7000;
		infoHealth = HEALTH_MAX;
		infoDamage = 70;

		// Each region index picks one animation sheet.
		standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_STAND],
				myActivity.getVertexBufferObjectManager());
		beat1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_BEAT1],
				myActivity.getVertexBufferObjectManager());
		beat2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_BEAT2],
				myActivity.getVertexBufferObjectManager());
		beat3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_BEAT3],
				myActivity.getVertexBufferObjectManager());
		dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_DIE],
				myActivity.getVertexBufferObjectManager());
		hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_HIT],
				myActivity.getVertexBufferObjectManager());
		hit2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_HIT2],
				myActivity.getVertexBufferObjectManager());
		jumpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_JUMP],
				myActivity.getVertexBufferObjectManager());
		kick1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_KICK1],
				myActivity.getVertexBufferObjectManager());
		kick2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_KICK2],
				myActivity.getVertexBufferObjectManager());
		kick3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_KICK3],
				myActivity.getVertexBufferObjectManager());
		moveSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_MOVE],
				myActivity.getVertexBufferObjectManager());
		punch1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_PUNCH1],
				myActivity.getVertexBufferObjectManager());
		punch2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_PUNCH2],
				myActivity.getVertexBufferObjectManager());
		punch3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_PUNCH3],
				myActivity.getVertexBufferObjectManager());
		skill1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_SKILL1],
				myActivity.getVertexBufferObjectManager());
		skill2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_SKILL2a],
				myActivity.getVertexBufferObjectManager());
		skill2bSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_SKILL2b],myActivity.getVertexBufferObjectManager());
		standUpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_STAND_UP],
				myActivity.getVertexBufferObjectManager());
		victorySprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS8_VICTORY],
				myActivity.getVertexBufferObjectManager());

		// Every sprite starts hidden, so only the one chosen as mainSprite below is shown.
		standSprite.setVisible(false);
		beat1Sprite.setVisible(false);
		beat2Sprite.setVisible(false);
		beat3Sprite.setVisible(false);
		dieSprite.setVisible(false);
		hitSprite.setVisible(false);
		hit2Sprite.setVisible(false);
		jumpSprite.setVisible(false);
		kick1Sprite.setVisible(false);
		kick2Sprite.setVisible(false);
		kick3Sprite.setVisible(false);
		moveSprite.setVisible(false);
		punch1Sprite.setVisible(false);
		punch2Sprite.setVisible(false);
		punch3Sprite.setVisible(false);
		skill1Sprite.setVisible(false);
		skill2Sprite.setVisible(false);
		standUpSprite.setVisible(false);
		victorySprite.setVisible(false);
		skill2bSprite.setVisible(false);

		// All sprites stay attached; state changes only toggle visibility rather than attaching or
		// detaching.
		myScene.attachChild(standSprite);
		myScene.attachChild(beat1Sprite);
		myScene.attachChild(beat2Sprite);
		myScene.attachChild(beat3Sprite);
		myScene.attachChild(dieSprite);
		myScene.attachChild(hitSprite);
		myScene.attachChild(hit2Sprite);
		myScene.attachChild(jumpSprite);
		myScene.attachChild(kick1Sprite);
		myScene.attachChild(kick2Sprite);
		myScene.attachChild(kick3Sprite);
		myScene.attachChild(moveSprite);
		myScene.attachChild(punch1Sprite);
		myScene.attachChild(punch2Sprite);
		myScene.attachChild(punch3Sprite);
		myScene.attachChild(skill1Sprite);
		myScene.attachChild(skill2Sprite);
		myScene.attachChild(standUpSprite);
		myScene.attachChild(victorySprite);
		myScene.attachChild(skill2bSprite);

		// generate listener animation
		generateListener();

		// The boss starts out walking, looping the move sheet at 100 ms a frame.
		state = State.MOVE;
		mainSprite = moveSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(100, true);

		// Half the sprite size converted from pixels to Box2D meters at 32 pixels per meter; a 128
		// × 192 sprite gives 2 and 3.
		float halfWidthSprite = mainSprite.getWidthScaled() * 0.5f / 32f;
		float halfHeightSprite = mainSprite.getHeightScaled() * 0.5f / 32f;
		// The polygon runs from a third of the half-height above the center down to the bottom
		// edge, so the body covers only the lower part of the sprite; with a half-height of 3 m it
		// spans y = -1 to y = 3, which is 4 m or 128 px.
		body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite,
				new Vector2[] { new Vector2(-halfWidthSprite, halfHeightSprite),
						new Vector2(-halfWidthSprite, -halfHeightSprite / 3), new Vector2(halfWidthSprite, -halfHeightSprite / 3),
						new Vector2(halfWidthSprite, halfHeightSprite) }, BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);
		// Fixed rotation keeps the upright box from tipping over when it is pushed or lands.
		body.setFixedRotation(true);
		// Stores this boss and SIGNALTYPE1 on the body, so code that reaches the body through
		// physics can find the character.
		body.setUserData(new UserData(SIGNALTYPE1, this));
		// Each connector makes a sprite follow the body's position every physics step, so
		// whichever sheet is shown sits on the body; sprites without a connector here are placed
		// by hand in changeFollowState.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat3Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hit2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick3Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch3Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(skill1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standUpSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(victorySprite, body));
	}

	/*
	 * hide the current sprite and show the sprite that fits the current state
	 */
	private void changeFollowState() {
		// Must run after state is set and before animate. It stops and hides the old sprite,
		// selects the sprite for the new state, flips it to match direction and shows it; the
		// caller then starts the animation with the listener that state needs.
		tempSprite = mainSprite;
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);

		// change
		switch (state) {

		case MOVE:
			mainSprite = moveSprite;
			break;
		case KICK1:
			mainSprite = kick1Sprite;
			// kick1Sprite has no physics connector in the constructor, so it is placed at the old
			// sprite's position, 10 pixels higher.
			mainSprite.setPosition(tempSprite.getX(), tempSprite.getY() - 10);
			break;
		case KICK2:
			mainSprite = kick2Sprite;
			break;
		case BEAT1:
			mainSprite = beat1Sprite;
			break;
		case BEAT2:
			mainSprite = beat2Sprite;
			break;
		case BEAT3:
			mainSprite = beat3Sprite;
			break;
		case KICK3:
			mainSprite = kick3Sprite;
			break;
		// animation when go up and fall use sprite jump
		case JUMP1:
		case FALL:
			mainSprite = jumpSprite;
			break;
		case SKILL1:
			mainSprite = skill1Sprite;
			break;
		case SKILL2:
			mainSprite = skill2Sprite;
			// The skill 2 sheet is placed 90 px above the old sprite, and when facing left it is
			// also placed 190 px further left.
			mainSprite.setPosition(tempSprite.getX()
					+ (direction == LEFT_DIRECTION ? -190 : 0),
					tempSprite.getY() - 90);
			break;
		case SKILL2_B:
			mainSprite = skill2bSprite;
			mainSprite.setPosition(tempSprite.getX(), tempSprite.getY());
			break;
		case PUNCH1:
			mainSprite = punch1Sprite;
			break;
		case PUNCH2:
			mainSprite = punch2Sprite;
			break;
		case PUNCH3:
			mainSprite = punch3Sprite;
			break;
		case DIE:
			mainSprite = dieSprite;
			// The death sheet keeps the old x, but it is pinned at y = 240 whatever height the
			// boss died at.
			mainSprite.setPosition(tempSprite.getX(), 240);
			break;
		case VICTORY:
			mainSprite = victorySprite;
			break;
		// light hit uses sprite hit1
		case BEATEN:
			mainSprite = hitSprite;
			break;
		// heavy hit uses sprite hit2, followed by stand_up before going back
		// to move state
		case BEATEN2:
			mainSprite = hit2Sprite;
			break;
		case STAND_UP:
			mainSprite = standUpSprite;
			break;
		default:
			break;
		}

		// flip sprite when direction left(default face forward right)
		mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? true
				: false);
		mainSprite.setVisible(true);
	}

	/**
	 * generate for animation listener
	 */
	private void generateListener() {
		// Ground combo listener, passed to the PUNCH1, KICK1 and BEAT1 openers in move() and to
		// each follow-up step it chains.
		attackListener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

				// beat3 launches the boss forward and up
				if (state == State.BEAT3) {
					// Negative y is upward here.
					body.setLinearVelocity(
							direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX,
							-ADD_VY);
				}

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {
			}

			// A blow needs both sprite overlap and centers within 90 px on each axis; if either
			// check fails, the frame is skipped.
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {
				// when animation frame change must check whether collision
				// boss with character
				if (!myGame.mainChar.mainSprite.collidesWith(mainSprite)
						|| !(Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math
								.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW)) {
					return;
				}

				// current tile index to check whether in loop of animation time
				// to hurt character
				// character call receiveDamage
				switch (state) {
				// Each state hits on one tile only, so one pass through the animation deals at
				// most one blow: tile 5 for kicks, 3 for BEAT1 and PUNCH2, and 1 for PUNCH1.
				case KICK1:
				case KICK2:
				case KICK3:
					if (mainSprite.getCurrentTileIndex() == 5) {
						myGame.mainChar.receiveDamage(infoDamage);
					}
					break;
				case BEAT1:
				case PUNCH2:
					if (mainSprite.getCurrentTileIndex() == 3) {
						myGame.mainChar.receiveDamage(infoDamage);
					}
					break;
				case PUNCH1:
					if (mainSprite.getCurrentTileIndex() == 1) {
						myGame.mainChar.receiveDamage(infoDamage);
					}
					break;
				default:
					break;
				}
			}

			// Follow-up steps and the MOVE loop play at 110 ms a frame, against 100 ms for the
			// opener started in move(); KICK3, BEAT1 and PUNCH2 end the combo.
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				// continue the combo or, when it ends, go back to move state
				switch (state) {
				case KICK1:
					state = State.KICK2;
					changeFollowState();
					mainSprite.animate(110, false, attackListener);
					break;
				case KICK2:
					state = State.KICK3;
					changeFollowState();
					mainSprite.animate(110, false, attackListener);
					break;
				case BEAT1:
				case KICK3:
				case PUNCH2:
					state = State.MOVE;
					changeFollowState();
					mainSprite.animate(110, true);
					break;
				case PUNCH1:
					state = State.PUNCH2;
					changeFollowState();
					mainSprite.animate(110, false, attackListener);
					break;
				default:
					break;
				}
			}
		};
		// Air attack listener, used by BEAT2 from jump() and by BEAT3 and PUNCH3 from fall(); it
		// deals damage only on tile 4, with the same overlap and distance checks as the ground
		// combos.
		attackAirListener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {
				// when animation frame change must check whether collision
				// boss with character
				if (!myGame.mainChar.mainSprite.collidesWith(mainSprite)
						|| !(Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math
								.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW)
						|| mainSprite.getCurrentTileIndex() != 4) {
					return;
				}

				myGame.mainChar.receiveDamage(infoDamage);

			}

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				// after an air attack in beat2 keep falling, otherwise move
				if (state == State.BEAT2) {
					// changeFollowState is not called here, so beat2Sprite stays visible and loops
					// its frames 3 to 5 as the falling pose, while update() now runs fall() each
					// tick.
					state = State.FALL;

					// loop the falling frames
					mainSprite.animate(ANIMATE_3, 3, 5, true);
				} else {
					// change move state
					state = State.MOVE;
					changeFollowState();
					mainSprite.animate(110, true);
				}

			}
		};
		// Rising-jump listener: frames 0 to 2 play once while the body climbs, and jump() decides
		// when to leave JUMP1.
		jumpListener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				// hold frame 3 after the rising animation
				mainSprite.setCurrentTileIndex(3);

			}
		};
		// Hit-reaction listener for BEATEN, BEATEN2 and STAND_UP; it is attached again for
		// STAND_UP, so the stand-up finish reaches the MOVE branch.
		moveListener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {

			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				// after BEATEN2 play stand up, otherwise go to move state
				if (state == State.BEATEN2) {
					state = State.STAND_UP;
					changeFollowState();
					mainSprite.animate(110, false, moveListener);
				} else {
					state = State.MOVE;
					changeFollowState();
					mainSprite.animate(110, true);
				}
			}
		};
		// Shared by SKILL1, started from move(), and SKILL2_B, chained from skill2Listener; the
		// frame handler tells the two apart by state.
		skillListener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {
				// dash forward when use skill1
				if (state == State.SKILL1
						&& (mainSprite.getCurrentTileIndex() == 2
								|| mainSprite.getCurrentTileIndex() == 4 || mainSprite
									.getCurrentTileIndex() == 6)) {
					// During SKILL1, horizontal speed is reset to 8 toward the facing side on
					// tiles 2, 4 and 6, keeping the dash going while leaving vertical speed alone.
					body.setLinearVelocity(
							direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX,
							body.getLinearVelocity().y);
				}

				// when animation frame change must check whether collision
				// boss with character
				if (state == State.SKILL1) {
					// SKILL1 hurts on tiles 2 to 7 on overlap alone, with no distance check;
					// because the check runs on every frame change, one pass can land several
					// blows.
					if (mainSprite.getCurrentTileIndex() > 1
							&& mainSprite.getCurrentTileIndex() < 8
							&& myGame.mainChar.mainSprite.collidesWith(mainSprite)) {
						myGame.mainChar.receiveDamage(infoDamage);
					}
				} else {
					// SKILL2_B hurts on tiles 0 to 6 when the sprites overlap and the centers are
					// within 90 px vertically.
					if (mainSprite.getCurrentTileIndex() < 7
							&& myGame.mainChar.mainSprite.collidesWith(mainSprite)
							&& (Math.abs(getCenY() - myGame.mainChar.getCenY())) <= ATTACK_VIEW) {
						myGame.mainChar.receiveDamage(infoDamage);
					}
				}

			}

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {

				// skill ended, go back to move state
				state = State.MOVE;
				changeFollowState();
				mainSprite.animate(100, true);
			}
		};
		// First half of skill 2; it hurts from tile 2 on whenever the sprites overlap, and its
		// finish hands over to SKILL2_B, which skillListener ends.
		skill2Listener = new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1,
					int arg2) {

			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0,
					int arg1, int arg2) {

				// hurt character from frame 2 on when colliding
				if (mainSprite.getCurrentTileIndex() > 1
						&& myGame.mainChar.mainSprite.collidesWith(mainSprite)) {
					myGame.mainChar.receiveDamage(infoDamage);
				}

			}

			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {

				// continue with skill 2b after animation end
				state = State.SKILL2_B;
				changeFollowState();
				// ANIMATE_8 supplies the durations for frames 0 to 7 of the skill 2b sheet, which
				// plays once.
				mainSprite.animate(ANIMATE_8, 0, 7, false, skillListener);
			}
		};
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#update()
	 */
	@Override
	public void update() {
		// While the player uses a skill and the boss is on the ground, each tick has a 1 in 90
		// chance (nextInt(90) returns 0 to 89) of a straight jump that keeps the current
		// horizontal speed.
		updateMana();
		//when character uses a skill
		//random to jump -> fall and attack 
		if (myGame.mainChar.isStateSkill() && isStand
				&& (rd.nextInt(90) == 7)) {
			// Clearing isStand blocks further jumps until a STANDABLE signal through receiveSignal
			// sets it again.
			isStand = false;
			state = State.JUMP1;
			changeFollowState();
			mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
			body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
		}
		// Only MOVE, JUMP1, FALL and the listed combo states get per-tick work; PUNCH2 and the
		// other states are driven entirely by their animation listeners.
		switch (state) {
		case MOVE:
			move();
			break;
		case KICK1:
		case KICK2:
		case BEAT1:
		case KICK3:
		case PUNCH1:
			attack();
			break;

		case JUMP1:
			jump();
			break;
		case FALL:
			fall();
			break;
		default:
			break;
		}
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#receiveSignal(int)
	 */
	@Override
	public void receiveSignal(int code) {
		// Only STANDABLE is handled; it marks the boss as grounded, which allows jumps again and
		// lets fall() end.
		switch (code) {
		case STANDABLE:
			isStand = true;
			break;

		default:
			break;
		}
	}

	/**
	 * update action move state
	 */
	private void move() {

		// Each tick in MOVE has a 1 in 30 chance of a skill if at least 200 mana is left;
		// otherwise the boss goes to melee when within 90 px horizontally, or else chases the
		// player.
		if (rd.nextInt(30) == 7 && infoMana >= 200) {
			// random skill attack

			infoMana -= 200;
			// random type of skill attack
			if (rd.nextInt(2) == 1) {
				// SKILL2 plays its sheet once at 100 ms a frame, then skill2Listener chains
				// SKILL2_B.
				state = State.SKILL2;
				changeFollowState();
				mainSprite.animate(100, false, skill2Listener);
			} else {
				state = State.SKILL1;
				changeFollowState();
				mainSprite.animate(ANIMATE_11, 0, 10, false, skillListener);
				// The SKILL1 chosen here also launches the boss forward and up at (±8, -12) as the
				// dash begins.
				body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX,
						-ADD_VY);
			}
		} else if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			// random action attack
			if (rd.nextInt(2) == 1) {
				// Chances: PUNCH1 1/2, KICK1 1/2 × 1/3 = 1/6, and BEAT1 the remaining 1/3, since
				// the second draw runs only when the first fails.
				state = State.PUNCH1;
			} else if (rd.nextInt(3) == 2) {
				state = State.KICK1;
			} else
				state = State.BEAT1;
			changeFollowState();
			mainSprite.animate(100, false, attackListener);
		} else {
			// if character in left & boss in right, must direction left 
			if (getCenBodyX() > myGame.mainChar.getCenBodyX()) {
				// Facing is chosen by comparing body centers in pixels; equal centers face right.
				direction = LEFT_DIRECTION;
			} else {
				// boss direction right
				direction = RIGHT_DIRECTION;
			}

			// change flip Horizontal sprite
			mainSprite
					.setFlippedHorizontal(direction == LEFT_DIRECTION ? true
							: false);

			// forward character if character no state attack
			if (!myGame.mainChar.isAttack()) {
				// Walks toward the player at speed 8 and sets vertical speed to zero.
				body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX,
						0);
			} else {
				// character is attacking: random skill or jump
				if (rd.nextInt(16) == 7 && infoMana >= 200) {
					// Reached on a 1 in 16 draw with at least 200 mana; SKILL1 chosen here starts
					// without the launch velocity used in the upper skill branch.
					infoMana -= 200;
					if (rd.nextInt(2) == 1) {
						state = State.SKILL2;
						changeFollowState();
						mainSprite.animate(100, false, skill2Listener);
					} else {
						state = State.SKILL1;
						changeFollowState();
						mainSprite
								.animate(ANIMATE_11, 0, 10, false,
										skillListener);
					}
				} else if (rd.nextInt(10) == 5) {
					// Otherwise there is a 1 in 10 chance of jumping toward the player at half
					// horizontal speed, 4.
					isStand = false;
					state = State.JUMP1;
					changeFollowState();
					mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
					body.setLinearVelocity(
							direction == LEFT_DIRECTION ? -ADD_VX / 2 : ADD_VX / 2, -ADD_VY);
				}
			}

			// jump in move
			if (rd.nextInt(70) == 21 && isStand) {
				// A separate 1 in 70 chance per tick of a straight jump while on the ground,
				// keeping the current horizontal speed.
				isStand = false;
				state = State.JUMP1;
				changeFollowState();
				mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
				body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
			}
		}
	}

	/**
	 * update action attack
	 */
	private void attack() {
		// when character too far boss, must change state move to forward
		// character
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) > ATTACK_VIEW * 2) {
			// Equal centers face left here; facing is set before changeFollowState so the move
			// sprite is flipped toward the player.
			if (myGame.mainChar.getCenX() <= getCenX())
				direction = LEFT_DIRECTION;
			else
				direction = RIGHT_DIRECTION;
			state = State.MOVE;
			changeFollowState();
			mainSprite.animate(100, true);
		}
	}

	/**
	 * update action jump up action
	 */
	private void jump() {
		// at the top of the jump start fall animation
		if (Math.abs(body.getLinearVelocity().y) < 0.2f) {
			// The rise counts as over when |vy| < 0.2, and the looping frames 3 to 5 of jumpSprite
			// then show the fall; before that, a player within 90 px horizontally triggers the
			// BEAT2 air strike.
			state = State.FALL;
			changeFollowState();
			mainSprite.animate(ANIMATE_3, 3, 5, true);
		} else if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			state = State.BEAT2;
			changeFollowState();
			mainSprite.animate(100, false, attackAirListener);
		}
	}

	/**
	 * update action fall from sky
	 */
	private void fall() {
		// while still in the air attack the character when close,
		// once landed go back to move state
		if (!isStand
				&& !(state == State.FALL && body.getLinearVelocity().y == 0)) {
			// fall() runs only in FALL, so reaching this point means the boss is not grounded and
			// its vertical speed is not exactly 0; when close, BEAT3 and PUNCH3 each have chance
			// 1/2.
			if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
				// attack beat or punch
				if (rd.nextInt(2) == 1) {
					state = State.BEAT3;
				} else {
					state = State.PUNCH3;
				}
				changeFollowState();
				mainSprite.animate(100, false, attackAirListener);
			}
		} else {

			// landed, change state move
			state = State.MOVE;
			changeFollowState();
			mainSprite.animate(110, true);
		}
	}

	/**
	 * current check in state attack
	 * @return true if boss in state attack, false otherwise
	 */
	private boolean isAttack() {
		// Covers the ground combo states; receiveDamage uses it so a hit never turns a combo into
		// a flinch.
		switch (state) {
		case KICK1:
		case KICK2:
		case BEAT1:
		case KICK3:
		case PUNCH1:
		case PUNCH2:
			return true;
		default:
			return false;
		}
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#receiveDamage(int)
	 */
	@Override
	public void receiveDamage(int damageAttack) {
		// At zero health or below, the boss is deactivated, plays its death sheet once at 120 ms a
		// frame, and calls the player's victory(). The health bar is then sized up to 117 px in
		// proportion: 3500 of 7000 gives 58.5 (58 with integer fields), and it is clamped to 0
		// once health is negative.
		infoHealth -= damageAttack;
		if (infoHealth <= 0) {
			//set boss alive is false
			myGame.enemy.setActive(false);

			state = State.DIE;
			changeFollowState();
			mainSprite.animate(120, false);
			myGame.mainChar.victory();
		} else {
			
			// randomly jump back when hit, taking extra damage
			if (rd.nextInt(12) == 3) {
				// 1 in 12 chance per hit: take half the damage again, integer-divided (75 gives 37
				// extra), and jump away, moving opposite to the facing direction.
				infoHealth -= (damageAttack / 2);
				isStand = false;
				state = State.JUMP1;
				changeFollowState();
				mainSprite.animate(ANIMATE_3, 0, 2, false, jumpListener);
				body.setLinearVelocity(direction == LEFT_DIRECTION ? ADD_VX : -ADD_VX,
						-ADD_VY);
			} else if (!isAttack() && rd.nextInt(5) == 3
					&& state != State.SKILL1 && state != State.SKILL2) {
				// A flinch needs no combo in progress, a state other than SKILL1 or SKILL2, and a
				// 1 in 5 draw. Three light flinches raise countBeaten to 3, then the fourth is
				// BEATEN2 and resets it to 0.
				if (countBeaten >= 3) {
					countBeaten = 0;
					state = State.BEATEN2;
				} else {
					countBeaten++;
					state = State.BEATEN;
				}
				changeFollowState();
				//start animation beaten
				mainSprite.animate(100, false, moveListener);
			}
		}
		
		//set width blood boss
		myGame.enemyBlood
				.setWidth(Math.max(infoHealth * 117 / HEALTH_MAX, 0));
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#victory()
	 */
	@Override
	public void victory() {
		// VICTORY plays once at 100 ms a frame with no listener attached, so the boss stays on the
		// last frame.
		state = State.VICTORY;
		changeFollowState();
		// start animation victory
		mainSprite.animate(100, false);
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#getCenX()
	 */
	@Override
	public float getCenX() {
		return super.getCenX();
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#getCenY()
	 */
	@Override
	public float getCenY() {
		return super.getCenY();
	}

	/*
	 * 
	 * @see com.drabedor.character.Character#resetCharacter()
	 */
	@Override
	public void resetCharacter() {
		// change state to move when game screen reset
		state = State.MOVE;
		// Goes back to the walking loop used at start; health, mana and countBeaten are left as
		// they are.
		changeFollowState();
		mainSprite.animate(100, true);
	}

	/*
	 * body center x in pixels
	 */
	public float getCenBodyX() {
		// Box2D positions are in meters at 32 pixels per meter, so 10 m gives 320 px.
		return body.getPosition().x * 32;
	}

	/*
	 * body center y in pixels
	 */
	public float getCenBodyY() {
		// Same conversion for y, where larger values lie lower in this world.
		return body.getPosition().y * 32;
	}

}
