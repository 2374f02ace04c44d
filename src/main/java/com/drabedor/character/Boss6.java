/*
 * Runs one boss enemy as a state machine. Each update call may start a jump or a mana-costing
 * skill at random, then acts on the current state to stand, chase, retreat, jump or fall. Every
 * state change goes through changeFollowState, which hides the previous sprite and shows the one
 * for the new state. For sprites not tied to the physics body, it also copies the old sprite's x
 * and sets a fixed y. One-shot animations end in the listeners built by generateListener, which
 * return the boss to STANDING or chain into the next move, and the attack and skill listeners
 * damage the main character only on chosen frames. receiveDamage lowers health, may trigger a
 * retreat or a jump, and resizes the enemy health bar.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Boss6 extends Character {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final float ADD_VX = 7;
	/**
	 * Set as a negative y velocity on each jump, so a jump launches the body upward at 16. ADD_VX
	 * is the horizontal speed used for chasing, lunging into attacks and knockback.
	 */
	public static final float ADD_VY = 16;
	/**
	 * Horizontal centre distance within which stand and move choose a melee attack and most attack
	 * frames can land. fall doubles it to 120, and PUNCH2 uses 90 horizontally instead.
	 */
	private static int ATTACK_VIEW = 60;
	/**
	 * Eleven 100 ms durations, matching the SKILL2 animation's tiles 0 to 10.
	 */
	public static final long[] ANIMATE_11 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 };
	/**
	 * Fifteen 100 ms durations for KICK2 tiles 0 to 14, used only when move picks KICK2. stand
	 * plays KICK2 at a flat 100 ms per tile instead.
	 */
	public static final long[] ANIMATE_15 = { 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 };

	// ===========================================================
	// Fields
	// ===========================================================
	private byte countBeaten = 0;
	// Sprite
	private AnimatedSprite standSprite;
	/**
	 * Each state has its own sprite, attached to the scene at construction, and only the one held
	 * in mainSprite is visible at a time.
	 */
	private AnimatedSprite beat1Sprite;
	private AnimatedSprite beat2Sprite;
	private AnimatedSprite beat3Sprite;
	private AnimatedSprite dieSprite;
	private AnimatedSprite hitSprite;
	private AnimatedSprite jumpSprite;
	private AnimatedSprite kick1Sprite;
	private AnimatedSprite kick2Sprite;
	private AnimatedSprite kick3Sprite;
	private AnimatedSprite moveSprite;
	private AnimatedSprite skill2Sprite;
	private AnimatedSprite punch1Sprite;
	private AnimatedSprite punch2Sprite;
	private AnimatedSprite skillSprite;
	private AnimatedSprite standUpSprite;
	// Temp Sprite
	private AnimatedSprite tempSprite;
	// Listener
	private AnimatedSprite.IAnimationListener jumpListener;
	/**
	 * Which listener is passed to animate decides what happens when a one-shot animation ends.
	 */
	private AnimatedSprite.IAnimationListener attackListener;
	private AnimatedSprite.IAnimationListener moveListener;
	private AnimatedSprite.IAnimationListener skillListener;
	private AnimatedSprite.IAnimationListener standListener;

	// ===========================================================
	// Constructors
	// ===========================================================
	public Boss6(GameScreen mGame) {
		super(mGame);
		// HEALTH_MAX is also the divisor for the health bar width in receiveDamage.
		HEALTH_MAX = 6000;
		infoHealth = HEALTH_MAX;
		infoDamage = 65;
		direction = LEFT_DIRECTION;
		// Every sprite starts at the origin and gets its real position from the body or from
		// changeFollowState.
		standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_STAND],
				myActivity.getVertexBufferObjectManager());
		beat1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_BEAT1],
				myActivity.getVertexBufferObjectManager());
		beat2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_BEAT2],
				myActivity.getVertexBufferObjectManager());
		beat3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_BEAT3],
				myActivity.getVertexBufferObjectManager());
		dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_DIE],
				myActivity.getVertexBufferObjectManager());
		hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_HIT],
				myActivity.getVertexBufferObjectManager());
		jumpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_JUMP],
				myActivity.getVertexBufferObjectManager());
		kick1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_KICK1],
				myActivity.getVertexBufferObjectManager());
		kick2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_KICK2],
				myActivity.getVertexBufferObjectManager());
		kick3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_KICK3],
				myActivity.getVertexBufferObjectManager());
		moveSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_MOVE],
				myActivity.getVertexBufferObjectManager());
		skill2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_SKILL2],
				myActivity.getVertexBufferObjectManager());
		punch1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_PUNCH1],
				myActivity.getVertexBufferObjectManager());
		punch2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_PUNCH2],
				myActivity.getVertexBufferObjectManager());
		skillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_SKILL],
				myActivity.getVertexBufferObjectManager());
		standUpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS6_STAND_UP],
				myActivity.getVertexBufferObjectManager());
		// SetVisible
		standSprite.setVisible(false);
		beat1Sprite.setVisible(false);
		beat2Sprite.setVisible(false);
		beat3Sprite.setVisible(false);
		dieSprite.setVisible(false);
		hitSprite.setVisible(false);
		jumpSprite.setVisible(false);
		kick1Sprite.setVisible(false);
		kick2Sprite.setVisible(false);
		kick3Sprite.setVisible(false);
		moveSprite.setVisible(false);
		skill2Sprite.setVisible(false);
		punch1Sprite.setVisible(false);
		punch2Sprite.setVisible(false);
		skillSprite.setVisible(false);
		standUpSprite.setVisible(false);
		// AttachScene
		myScene.attachChild(standSprite);
		myScene.attachChild(beat1Sprite);
		myScene.attachChild(beat2Sprite);
		myScene.attachChild(beat3Sprite);
		myScene.attachChild(dieSprite);
		myScene.attachChild(hitSprite);
		myScene.attachChild(jumpSprite);
		myScene.attachChild(kick1Sprite);
		myScene.attachChild(kick2Sprite);
		myScene.attachChild(kick3Sprite);
		myScene.attachChild(moveSprite);
		myScene.attachChild(skill2Sprite);
		myScene.attachChild(punch1Sprite);
		myScene.attachChild(punch2Sprite);
		myScene.attachChild(skillSprite);
		myScene.attachChild(standUpSprite);
		// action
		state = State.STANDING;
		// standSprite is shown only here at start; later moves to STANDING switch to moveSprite in
		// changeFollowState.
		mainSprite = standSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(110, true);
		// The listeners must exist before update runs, because the first attack, jump or skill
		// passes them to animate.
		generateListener();
		// body
		float xBody = (mainSprite.getWidthScaled() * 0.5f) / 32;
		float yBody = (mainSprite.getHeightScaled() * 0.5f) / 32;
		body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite,
				new Vector2[] { new Vector2(-xBody, yBody), new Vector2(-xBody, (-yBody / 3f)),
						new Vector2(xBody, -yBody / 3f), new Vector2(xBody, yBody) }, BodyDef.BodyType.DynamicBody,
				GameScreen.ENEMY);
		// Fixed rotation keeps the box upright through collisions and knockback.
		body.setFixedRotation(true);
		body.setUserData(new UserData(SIGNALTYPE1, this));
		// Only these eight sprites follow the body. The kick, punch, skill and die sprites do not,
		// so changeFollowState positions them by hand.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat3Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standUpSprite, body));

	}

	/**
	 * Callers set state and direction first, call this, then start the new animation. tempSprite
	 * keeps the outgoing sprite so the unlinked sprites can take its x, while their fixed y values
	 * set the height they are drawn at. STANDING and MOVE both map to moveSprite. BACK falls to
	 * default, which reshows the same sprite with its animation stopped.
	 */
	private void changeFollowState() {
		tempSprite = mainSprite;
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);
		switch (state) {
		case STANDING:
		case MOVE:
			mainSprite = moveSprite;
			break;
		case KICK1:
			mainSprite = kick1Sprite;
			mainSprite.setPosition(tempSprite.getX(), 210);
			break;
		case KICK2:
			mainSprite = kick2Sprite;
			mainSprite.setPosition(tempSprite.getX(), 170);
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
			mainSprite.setPosition(tempSprite.getX(), 170);
			break;
		case JUMP1:
		case FALL:
			mainSprite = jumpSprite;
			break;
		case SKILL1:
			mainSprite = skillSprite;
			// Shifted left by 5 when facing right and by 15 when facing left, so from an x of 300
			// it goes to 295 or 285.
			mainSprite.setPosition(tempSprite.getX() - ((direction == RIGHT_DIRECTION) ? 5 : 15), 145);
			break;
		case SKILL2:
			mainSprite = skill2Sprite;
			mainSprite.setPosition(tempSprite.getX(), 145);
			break;
		case PUNCH1:
			mainSprite = punch1Sprite;
			mainSprite.setPosition(tempSprite.getX(), 170);
			break;
		case PUNCH2:
			mainSprite = punch2Sprite;
			mainSprite.setPosition(tempSprite.getX(), 210);
			break;
		case DIE:
			mainSprite = dieSprite;
			mainSprite.setPosition(tempSprite.getX(), 240);
			break;
		case BEATEN:
			mainSprite = hitSprite;
			break;
		case STAND_UP:
			mainSprite = standUpSprite;
			break;
		default:
			break;
		}
		// Flipping here is why callers only need to set direction before calling.
		mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
		mainSprite.setVisible(true);
	}

	/**
	 * Builds the five listeners once; they read and change the shared state, mainSprite and body
	 * when animation events arrive.
	 */
	private void generateListener() {
		jumpListener = new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
			}

			// After jump tiles 0 to 6 finish, tiles 1 and 2 loop with ANIMATE_2 until jump sees
			// the rise slow down and plays the fall tiles.
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				mainSprite.animate(ANIMATE_2, 1, 2, true);
			}
		};
		attackListener = new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}

			// Damage is checked on every frame change, so while the sprites overlap a hit lands
			// once for each frame inside the window. KICK1's window of tiles 1 to 3 can call
			// receiveDamage three times in one kick.
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
				// PUNCH2 reaches further: 90 horizontally instead of ATTACK_VIEW, on tiles 4 to 9.
				if (state == State.PUNCH2) {
					if (myGame.mainChar.mainSprite.collidesWith(mainSprite)
							&& Math.abs(getCenX() - myGame.mainChar.getCenX()) <= 90
							&& Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW
							&& mainSprite.getCurrentTileIndex() > 3 && mainSprite.getCurrentTileIndex() < 10)
						myGame.mainChar.receiveDamage(infoDamage);
				} else {
					// The other attacks need the sprites to overlap and both centre distances to
					// be within 60 before the frame window for the state is tested.
					if (myGame.mainChar.mainSprite.collidesWith(mainSprite)
							&& Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW
							&& Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW)
						switch (state) {
						case KICK1:
							if (mainSprite.getCurrentTileIndex() > 0 && mainSprite.getCurrentTileIndex() < 4)
								myGame.mainChar.receiveDamage(infoDamage);
							break;
						case KICK2:
						case KICK3:
							if (mainSprite.getCurrentTileIndex() > 2 && mainSprite.getCurrentTileIndex() < 9)
								myGame.mainChar.receiveDamage(infoDamage);
							break;
						case BEAT1:
						case BEAT3:
							if (mainSprite.getCurrentTileIndex() == 2 || mainSprite.getCurrentTileIndex() == 3)
								myGame.mainChar.receiveDamage(infoDamage);
							break;
						case BEAT2:
							if (mainSprite.getCurrentTileIndex() == 4 || mainSprite.getCurrentTileIndex() == 5
									|| mainSprite.getCurrentTileIndex() == 6)
								myGame.mainChar.receiveDamage(infoDamage);
							break;
						case PUNCH1:
							if (mainSprite.getCurrentTileIndex() > 6 && mainSprite.getCurrentTileIndex() < 11)
								myGame.mainChar.receiveDamage(infoDamage);
							break;
						default:
							break;
						}
				}
			}

			// Any finished attack returns to STANDING, which loops moveSprite; the next update
			// call then lets stand choose again.
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				state = State.STANDING;
				changeFollowState();
				mainSprite.animate(100, true);
			}
		};
		moveListener = new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
			}

			// Ends the BACK and STAND_UP animations. If no skill is running and the player is
			// within 60 horizontally, the boss turns and lunges with BEAT1 or KICK1 at even odds.
			// Otherwise a countBeaten of 3 is reset and STAND_UP plays, whose end comes back here.
			// In every other case the boss stands.
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				if (state != State.SKILL1
						&& Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW) {
					if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION;
					else direction = RIGHT_DIRECTION;
					mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
					body.setLinearVelocity((direction == LEFT_DIRECTION) ? -ADD_VX : ADD_VX, 0);
					if (rd.nextInt(2) == 1) state = State.BEAT1;
					else    state = State.KICK1;
					changeFollowState();
					mainSprite.animate(100, false, attackListener);
				} else if (countBeaten == 3) {
					countBeaten = 0;
					state = State.STAND_UP;
					changeFollowState();
					mainSprite.animate(100, false, moveListener);
				} else {
					state = State.STANDING;
					changeFollowState();
					mainSprite.animate(100, true);
				}
			}
		};
		skillListener = new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {
			}
			// SKILL1 hurts only on tiles after 7 and needs just a sprite overlap, with no distance
			// check.
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {
				if (state == State.SKILL1 && mainSprite.getCurrentTileIndex() > 7
						&& myGame.mainChar.mainSprite.collidesWith(mainSprite))
					myGame.mainChar.receiveDamage(infoDamage);
			}
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				// When SKILL2 ends, the boss goes back to standing. Otherwise SKILL1 has ended and the
				// second skill plays over frames 0-10.
				if (state == State.SKILL2) {
					state = State.STANDING;
					changeFollowState();
					mainSprite.animate(100, true);
				} else {
					state = State.SKILL2;
					changeFollowState();
					mainSprite.animate(ANIMATE_11, 0, 10, false, skillListener);
				}
			}
		};
		// Same ending as attackListener's: back to the looping STANDING animation.
		standListener = new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite arg0, int arg1) {	}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite arg0, int arg1, int arg2) {	}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite arg0, int arg1, int arg2) {	}
			
			@Override
			public void onAnimationFinished(AnimatedSprite arg0) {
				state = State.STANDING;
				changeFollowState();
				mainSprite.animate(100, true);
			}
		};
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void update() {
		// Runs first so that the mana check below sees the updated value.
		updateMana();
		// While the main character is in a skill state and the boss is on the ground, each call
		// has a 1 in 90 chance to jump. The jump sets JUMP1, plays jump tiles 0 to 6 and sets an
		// upward y velocity while keeping x.
		if (myGame.mainChar.isStateSkill() && isStand) {
			if (rd.nextInt(90) == 7) {
				isStand = false;
				state = State.JUMP1;
				changeFollowState();
				mainSprite.animate(ANIMATE_7, 0, 6, false, jumpListener);
				body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
			}
		}
		// A skill can start from any state except SKILL1 and the six kick and beat states, so
		// punches, jumps, BACK and SKILL2 can be cut off. It needs a 1 in 70 roll, 200 mana and
		// the player within 70 horizontally. Because this runs after the jump check, a skill
		// rolled in the same call replaces JUMP1 and sets y velocity to 0.
		if (state != State.SKILL1 && !isAttack()) {
			if (rd.nextInt(70) == 13 && infoMana >= 200 && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= 70) {
				infoMana -= 200;
				if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION;
				else direction = RIGHT_DIRECTION;
				mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION);
				body.setLinearVelocity((direction == LEFT_DIRECTION) ? -ADD_VX : ADD_VX, 0);
				state = State.SKILL1;
				changeFollowState();
				mainSprite.animate(100, false, skillListener);
			}
		}
		// Only these five states need work on each call; attack, skill, die and stand-up states
		// wait for their listeners.
		switch (state) {
		case STANDING:	// standing & moving
			stand();
			break;
		case MOVE:	// moving
			move();
			break;
		case BACK:	// moving back
			back();
			break;
		case JUMP1:	// jump moving
			jump();
			break;
		case FALL:
			fall();
			break;
		default:
			break;
		}
	}

	/**
	 * Once the player is within 60 horizontally, picks one of eight attacks at equal odds. Until
	 * then it turns toward the player and sets the chase speed again, flipping the sprite itself
	 * because changeFollowState is not called on that path.
	 */
	private void move() {
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			switch (rd.nextInt(8)) {
			case 0:
				state = State.BEAT1;
				break;
			case 1:
				state = State.BEAT2;
				break;
			case 2:
				state = State.BEAT3;
				break;
			case 3:
				state = State.KICK1;
				break;
			case 4:
				state = State.KICK2;
				break;
			case 5:
				state = State.KICK3;
				break;
			case 6:
				state = State.PUNCH1;
				break;
			case 7:
				state = State.PUNCH2;
				break;
			default:
				break;
			}
			changeFollowState();
			// KICK2 is the only attack here played with a duration array, ANIMATE_15 over tiles 0
			// to 14.
			if (state == State.KICK2)
				mainSprite.animate(ANIMATE_15, 0, 14, false, attackListener);
			else
				mainSprite.animate(100, false, attackListener);
		} else {
			if (myGame.mainChar.getCenX() <= getCenX())
				direction = LEFT_DIRECTION;
			else direction = RIGHT_DIRECTION;
			mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? true : false);
			body.setLinearVelocity((direction == LEFT_DIRECTION) ? -ADD_VX : ADD_VX, 0);
		}
	}

	/**
	 * Switches to FALL when vertical speed drops below 0.2 near the top of the jump and plays
	 * jumpSprite tiles 7 to 10 once. No sprite swap is needed because FALL also maps to
	 * jumpSprite.
	 */
	private void jump() {
		if (Math.abs(body.getLinearVelocity().y) < 0.2f) {
			state = State.FALL;
			mainSprite.animate(ANIMATE_4, 7, 10, false);
		}
	}

	/**
	 * While retreating on the ground, a 1 in 60 roll per call starts the same jump that update
	 * uses. Otherwise BACK lasts until moveListener fires.
	 */
	private void back() {
		if (isStand) {
			if (rd.nextInt(60) == 13) {
				isStand = false;
				state = State.JUMP1;
				changeFollowState();
				mainSprite.animate(ANIMATE_7, 0, 6, false, jumpListener);
				body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
			}
		}
	}

	/**
	 * Facing is set before changeFollowState so the new sprite flips correctly. Out of range, the
	 * boss switches to MOVE and starts chasing at ADD_VX.
	 */
	private void stand() {
		if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION;
		else direction = RIGHT_DIRECTION;
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			switch (rd.nextInt(8)) {
			case 0:
				state = State.BEAT1;
				break;
			case 1:
				state = State.BEAT2;
				break;
			case 2:
				state = State.BEAT3;
				break;
			case 3:
				state = State.KICK1;
				break;
			case 4:
				state = State.KICK2;
				break;
			case 5:
				state = State.KICK3;
				break;
			case 6:
				state = State.PUNCH1;
				break;
			case 7:
				state = State.PUNCH2;
				break;
			default:
				break;
			}
			changeFollowState();
			mainSprite.animate(100, false, attackListener);
		} else {
			state = State.MOVE;
			changeFollowState();
			body.setLinearVelocity((direction == LEFT_DIRECTION) ? -ADD_VX : ADD_VX, 0);
			mainSprite.animate(100, true);
		}
	}

	/**
	 * Lands back in STANDING once a STANDABLE signal has set isStand or the y velocity is exactly
	 * 0. Otherwise, with the player within 120 horizontally, it turns and starts PUNCH1 or PUNCH2
	 * at even odds in mid-air, which ends FALL.
	 */
	private void fall() {
		if (isStand || (state == State.FALL && body.getLinearVelocity().y == 0)) {
			state = State.STANDING;
			changeFollowState();
			mainSprite.animate(100, true);
		} else if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW * 2) {
			if (myGame.mainChar.getCenX() <= getCenX())
				direction = LEFT_DIRECTION;
			else direction = RIGHT_DIRECTION;
			if (rd.nextInt(2) == 1)
				state = State.PUNCH1;
			else state = State.PUNCH2;
			changeFollowState();
			mainSprite.animate(100, false, attackListener);
		}
	}

	/**
	 * Only STANDABLE is handled. It marks the boss as grounded, which is what the jump rolls in
	 * update, back and receiveDamage require.
	 */
	@Override
	public void receiveSignal(int signal) {
		switch (signal) {
		case STANDABLE: // foot fall
			isStand = true;
			break;
		default:
			break;
		}

	}

	/**
	 * Health is tested before this hit is applied, so the hit that takes health to 0 or below only
	 * subtracts. The next call plays the death animation once, deactivates the enemy and calls
	 * victory, without subtracting more.
	 */
	@Override
	public void receiveDamage(int damageAttack) {
		if (infoHealth <= 0) {
			myGame.enemy.setActive(false);
			state = State.DIE;
			changeFollowState();
			mainSprite.animate(120, false);
			myGame.mainChar.victory();
		} else if (rd.nextInt(4) == 1) {
				// With a 1 in 4 roll, the boss takes half damage by integer division (65 becomes
				// 32) and retreats in BACK, replaying the current sprite with moveListener.
				infoHealth -= damageAttack / 2;
				state = State.BACK;
				changeFollowState();
				// Knockback x is opposite to the facing: facing right gives -7 and facing left +7,
				// and the y velocity is kept.
				body.setLinearVelocity((direction != LEFT_DIRECTION) ? -ADD_VX : ADD_VX, body.getLinearVelocity().y);
				mainSprite.animate(100, false, moveListener);
		} else if (isStand && rd.nextInt(5) == 3) {
			// Reached on 3 of 4 calls, then only on the ground with a 1 in 5 roll, so about 15
			// percent of hits taken while standing. It applies half damage and a backward leap of
			// 3.5 horizontally with upward speed 16.
			infoHealth -= damageAttack / 2;
			isStand = false;
			state = State.JUMP1;
			changeFollowState();
			body.setLinearVelocity((direction == LEFT_DIRECTION) ? ADD_VX / 2 : -ADD_VX / 2, -ADD_VY);
			mainSprite.animate(ANIMATE_7, 0, 6, true, jumpListener);
		} else {
			// Remaining hits take full damage and the same knockback with no state change, so a
			// running attack keeps playing.
			infoHealth -= damageAttack;
			body.setLinearVelocity((direction != LEFT_DIRECTION) ? -ADD_VX : ADD_VX, body.getLinearVelocity().y);
		}

		// Health is scaled to a width of 117 with integer math, so 3000 of 6000 gives 58. The max
		// keeps the width from going negative after overkill.
		myGame.enemyBlood.setWidth(Math.max(infoHealth * 117 / HEALTH_MAX, 0));
	}

	/**
	 * Lists only the kick and beat states. PUNCH1, PUNCH2 and the skills return false, which lets
	 * update start a skill during them.
	 */
	private boolean isAttack() {
		switch (state) {
		case KICK1:
		case KICK2:
		case BEAT1:
		case BEAT2:
		case BEAT3:
		case KICK3:
			return true;
		default:
			return false;
		}
	}
}
