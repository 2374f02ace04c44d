/*
 * Drives a boss enemy as a state machine in which each state shows one of thirteen animated
 * sprites, all pinned to shared physics bodies. update() runs once per game tick: it refills mana,
 * may start a dodge jump or a ranged skill at random, then hands off to a per-state handler. Each
 * one-shot animation is given an IAnimationListener whose finish callback picks the next state, so
 * combos (punch, then kick, then jump or walk) chain through animation ends rather than through
 * timers. changeFollowState() must run after every change to state and before animate(), because
 * it swaps which sprite is visible and current.
 */
package com.drabedor.character;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.Resource;
import com.drabedor.mysteryadventure.MainActivity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Positions and speeds in this class convert between pixels and physics units by dividing or
 * multiplying by 32.
 */
public class Boss3 extends Character {
	/* Boss 3 - 5000 hp, damage 40
	 * skill, random ,20: 13
	 * beaten 3 times => stand up
	 */
	public static final float ADD_VX = 7;
	/**
	 * Horizontal walking speed and upward jump speed, applied directly as linear velocity.
	 */
	public static final float ADD_VY = 12;
	/**
	 * Pixel distance between centers within which punches start and hits land; attack() drops back
	 * to walking only past twice this, 120 px.
	 */
	private static int ATTACK_VIEW = 60;

	private IAnimationListener moveListener, attack1Listener, attack2Listener, skillListener, jumpListener;
	
	/**
	 * Counts stagger hits; moveListener resets it to zero and plays the stand-up animation once it
	 * reaches 3.
	 */
	private byte countBeaten = 0;
	/**
	 * Only mainSprite is visible at a time; the rest stay attached to the scene but hidden.
	 */
	private AnimatedSprite standSprite, dieSprite, hitSprite, jumpSprite, kick1Sprite, kick2Sprite, moveSprite, punch1Sprite, punch2Sprite, skillSprite, standUpSprite, victorySprite, effSkillSprite;
	/**
	 * Kinematic body that carries the skill projectile sprite; it is inactive until skillListener
	 * fires it.
	 */
	private Body skillBody;
	
	public Boss3(GameScreen mGame) {
		super(mGame);

		// Health is set before the health bar is scaled, since receiveDamage divides by
		// HEALTH_MAX.
		HEALTH_MAX = 5000;
		infoHealth = HEALTH_MAX;
		infoDamage = 40;
		direction = LEFT_DIRECTION;
		

		standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_STAND], myActivity.getVertexBufferObjectManager());
		dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_DIE], myActivity.getVertexBufferObjectManager());
		hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_HIT], myActivity.getVertexBufferObjectManager());
		jumpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_JUMP], myActivity.getVertexBufferObjectManager());
		kick1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_KICK1], myActivity.getVertexBufferObjectManager());
		kick2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_KICK2], myActivity.getVertexBufferObjectManager());
		moveSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_MOVE], myActivity.getVertexBufferObjectManager());
		punch1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_PUNCH1], myActivity.getVertexBufferObjectManager());
		punch2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_PUNCH2], myActivity.getVertexBufferObjectManager());
		skillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_SKILL], myActivity.getVertexBufferObjectManager());
		standUpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_STAND_UP], myActivity.getVertexBufferObjectManager());
		victorySprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_VICTORY], myActivity.getVertexBufferObjectManager());
		effSkillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS3_EFF], myActivity.getVertexBufferObjectManager());
		
		// Every sprite starts hidden so that only the one picked below as mainSprite is drawn.
		standSprite.setVisible(false);
		dieSprite.setVisible(false);
		hitSprite.setVisible(false);
		jumpSprite.setVisible(false);
		kick1Sprite.setVisible(false);
		kick2Sprite.setVisible(false);
		moveSprite.setVisible(false);
		punch1Sprite.setVisible(false);
		punch2Sprite.setVisible(false);
		skillSprite.setVisible(false);
		standUpSprite.setVisible(false);
		victorySprite.setVisible(false);
		effSkillSprite.setVisible(false);
		myScene.attachChild(standSprite);
		myScene.attachChild(dieSprite);
		myScene.attachChild(hitSprite);
		myScene.attachChild(jumpSprite);
		myScene.attachChild(kick1Sprite);
		myScene.attachChild(kick2Sprite);
		myScene.attachChild(moveSprite);
		myScene.attachChild(punch1Sprite);
		myScene.attachChild(punch2Sprite);
		myScene.attachChild(skillSprite);
		myScene.attachChild(standUpSprite);
		myScene.attachChild(victorySprite);
		myScene.attachChild(effSkillSprite);
		
		generateListener();
		
		state = State.STANDING;
		mainSprite = standSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(110, true);	

		// generate body
		final float vertices_x = mainSprite.getWidthScaled()*0.5f/32.0f, vertices_y = mainSprite.getHeightScaled()*0.5f/32.0f;

		// The box spans the full sprite width but only from -vertices_y/3 to +vertices_y
		// vertically, two thirds of the sprite height; a 96x96 sprite gives x in [-1.5, 1.5] and y
		// in [-0.5, 1.5].
		final Vector2 vertices[] = { new Vector2(-vertices_x, vertices_y), new Vector2(-vertices_x, -vertices_y/3),
				new Vector2(vertices_x, -vertices_y/3), new Vector2(vertices_x, vertices_y) };

		body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite, vertices, BodyType.DynamicBody, GameScreen.ENEMY);
		// Fixed rotation keeps the boss upright when physics contacts push it.
		body.setFixedRotation(true);
		body.setUserData(new UserData(SIGNALTYPE1, this));
		
		// Twelve sprites follow the same body, so whichever becomes mainSprite is already in place
		// when it is shown.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(dieSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(skillSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standUpSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(victorySprite, body));

		// The projectile gets its own 10x10 body so it can travel apart from the boss.
		skillBody = PhysicsFactory.createBoxBody(mPhysicsWorld, effSkillSprite.getX(), effSkillSprite.getY(), 10, 10, BodyType.KinematicBody, GameScreen.ENEMY);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(effSkillSprite, skillBody, true, true) {
			@Override public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
				// While the projectile is visible it deals half damage on each update in which it
				// overlaps the player, so a slow pass can hit more than once.
				if (effSkillSprite.isVisible()) {
					if (effSkillSprite.collidesWith(myGame.mainChar.mainSprite)) myGame.mainChar.receiveDamage(infoDamage/2);
					// Once the projectile leaves the camera's horizontal bounds it is hidden and
					// its body put to sleep until the next skill.
					if (skillBody.getPosition().x*32.0f > MainActivity.mCamera.getXMax() || skillBody.getPosition().x*32.0f < MainActivity.mCamera.getXMin()) {
						effSkillSprite.setVisible(false);
						skillBody.setActive(false);
						skillBody.setAwake(false);
					}
				}
			}
		});
		skillBody.setUserData(new UserData(SIGNALTYPE1, this));

	}

	/**
	 * Hides and stops the current sprite, picks the one for the new state, and shows it flipped to
	 * face direction. States without a case, such as START, re-show the previous sprite. The
	 * caller must start the new animation itself.
	 */
	private void changeFollowState() {
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);
		switch (state) {
		case STANDING:
			mainSprite = standSprite;
			break;
		case MOVE:
			mainSprite = moveSprite;
			break;
		case KICK1:
			mainSprite = kick1Sprite;
			break;
		case KICK2:
			mainSprite = kick2Sprite;
			break;
		case JUMP1:
		case FALL:
			mainSprite = jumpSprite;
			break;
		case SKILL1:
			mainSprite = skillSprite;
			break;
		case PUNCH1:
			mainSprite = punch1Sprite;
			break;
		case PUNCH2:
			mainSprite = punch2Sprite;
			break;
		case DIE:
			mainSprite = dieSprite;
			// On death the body keeps its x but is moved to y = 7 in physics units.
			body.setTransform(body.getPosition().x, 7, 0);
			break;
		case VICTORY:
			mainSprite = victorySprite;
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
		mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? true : false);
		mainSprite.setVisible(true);
	}
	
	/**
	 * Builds each listener only once, so the same instances are reused for every combo.
	 */
	private void generateListener() {
		if (moveListener == null) {
			moveListener = new IAnimationListener() {
				@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
				@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
				// Ends the stagger and stand-up animations. With three or more staggers it plays
				// stand-up once and reuses this listener, whose second call finds the count at
				// zero and returns to a looping stand.
				@Override public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					if (countBeaten >= 3) {
						countBeaten = 0;
						state = State.STAND_UP;
						changeFollowState();
						
						mainSprite.animate(100, false, moveListener);
					}
					else {
						state = State.STANDING;
						changeFollowState();

						mainSprite.animate(110, true);
					}
				}
			};
		}
		if (attack1Listener == null) {
			attack1Listener = new IAnimationListener() {
				@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
				@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
					// Damage needs sprite overlap plus both center distances within ATTACK_VIEW.
					// Only certain frames count: frame 1 for PUNCH1, frames 2 and 3 for PUNCH2.
					if (myGame.mainChar.mainSprite.collidesWith(mainSprite) && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW) {
						if (state == State.PUNCH1) {
							if (mainSprite.getCurrentTileIndex() == 1)
								myGame.mainChar.receiveDamage(infoDamage);
						} else { // punch2
							if (mainSprite.getCurrentTileIndex() == 2 || mainSprite.getCurrentTileIndex() == 3)
								myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}
				
				@Override public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Each punch leads into its matching kick: PUNCH1 goes to KICK1 and PUNCH2
					// goes to KICK2.
					if (state == State.PUNCH1) state = State.KICK1;
					else state = State.KICK2;
					changeFollowState();

					mainSprite.animate(110, false, attack2Listener);
				}
			};
		}
		if (attack2Listener == null) {
			attack2Listener = new IAnimationListener() {
				@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
				@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
					if (myGame.mainChar.mainSprite.collidesWith(mainSprite) && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW) {
						if (state == State.KICK2) {
							// KICK2 hits on any frame after 2, and KICK1 on frames 2 and 3, under
							// the same overlap and range checks as the punches.
							if (mainSprite.getCurrentTileIndex() > 2)
								myGame.mainChar.receiveDamage(infoDamage);
						} else { // kick1
							if (mainSprite.getCurrentTileIndex() == 2 || mainSprite.getCurrentTileIndex() == 3)
								myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}
				
				@Override public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// After a kick there is a 1 in 3 chance of jumping with velocity (ADD_VX,
					// -ADD_VY); otherwise the boss walks.
					if (rd.nextInt(3) == 1) {
						state = State.JUMP1;
						changeFollowState();

						// Frames 0 to 3 play once, then jumpListener loops frames 2 and 3 while
						// airborne.
						mainSprite.animate(ANIMATE_4, 0, 3, false, jumpListener);
						body.setLinearVelocity(ADD_VX, -ADD_VY);
					}
					else {
						state = State.MOVE;
						changeFollowState();
						
						mainSprite.animate(110, true);
					}
				}
			};
		}
		if (skillListener == null) {
			skillListener = new IAnimationListener() {
				@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
				@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
				
				// Fires the projectile once the wind-up animation ends, then resumes walking.
				@Override public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					skillBody.setActive(true);
					skillBody.setAwake(true);
					// The projectile starts one effect-width ahead of the center, on the facing
					// side. With center x 400, width 64 and facing left, it starts at (400 - 64) /
					// 32 = 10.5.
					skillBody.setTransform((getCenX()+(direction==LEFT_DIRECTION?-effSkillSprite.getWidth():effSkillSprite.getWidth()))/32.0f, getCenY()/32.0f, 0);
					effSkillSprite.setFlippedHorizontal(direction != LEFT_DIRECTION);
					effSkillSprite.setVisible(true);
					effSkillSprite.animate(100, true);
					// The projectile moves at 10 units per second horizontally toward the facing
					// side.
					skillBody.setLinearVelocity((direction == LEFT_DIRECTION ? -10:10), 0);
					
					state = State.MOVE;
					changeFollowState();
					
					mainSprite.animate(110, true);
				}
			};
		}
		if (jumpListener == null) {
			jumpListener = new IAnimationListener() {
				@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
				@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
				@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
				
				@Override public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Holds the airborne pose by looping frames 2 and 3 until jump() sees the
					// apex.
					mainSprite.animate(ANIMATE_2, 2, 3, true);
				}
			};
		}
	}

	@Override
	public void update() {
		// Mana is refilled before the skill check below reads it.
		updateMana();
		// While the player is using a skill, there is a 1 in 90 chance per tick of jumping
		// straight up, keeping the current horizontal speed.
		if (myGame.mainChar.isStateSkill() && state != State.JUMP1 && rd.nextInt(90) == 7) {
			state = State.JUMP1;
			changeFollowState();

			mainSprite.animate(ANIMATE_4, 0, 3, false, jumpListener);
			body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
		}
		// The skill needs no attack or skill already running, a 1 in 20 roll per tick, and at
		// least 150 mana, which it spends. The boss turns toward the player and lunges while the
		// wind-up plays.
		if (state != State.SKILL1 && !isAttack() && rd.nextInt(20) == 13 && infoMana >= 150) {
			infoMana -= 150;
			if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION; else direction = RIGHT_DIRECTION;
			mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? true : false);

			body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
			state = State.SKILL1;
			changeFollowState();

			mainSprite.animate(100, false, skillListener);
		}
		// Dispatch reads state after the random triggers above, so a dodge jump begun this tick is
		// checked by jump() at once. SKILL1, BEATEN, DIE and the other unlisted states do nothing
		// here and rely on their listeners.
		switch (state) {
		case STANDING: stand(); break;
		case MOVE: move(); break;
		case KICK1:
		case KICK2:
		case PUNCH1:
		case PUNCH2:
			attack();
			break;
		case JUMP1: jump(); break;
		case FALL: fall(); break;
		default: break;
		}
	}

	private void move() {
		// Inside ATTACK_VIEW horizontally the boss picks either punch with equal odds; otherwise
		// it keeps steering toward the player each tick.
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			if (rd.nextInt(2) == 1) 
				state = State.PUNCH1;
			else
				state = State.PUNCH2;
			changeFollowState();
			
			mainSprite.animate(100, false, attack1Listener);
		} else {
			if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION; else direction = RIGHT_DIRECTION;
			mainSprite.setFlippedHorizontal(direction == LEFT_DIRECTION ? true : false);
			
			body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
		}
	}

	private void stand() {
		// Direction is set before changeFollowState so the new sprite is flipped toward the
		// player.
		if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION; else direction = RIGHT_DIRECTION;
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW) {
			if (rd.nextInt(2) == 1)
				state = State.PUNCH1;
			else
				state = State.PUNCH2;
			changeFollowState();
			
			mainSprite.animate(100, false, attack1Listener);
		} else {
			state = State.MOVE;
			changeFollowState();
			
			body.setLinearVelocity(direction == LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
			mainSprite.animate(100, true);
		}
	}
	
	private void attack() {
		// Ends an attack early only when the player is more than 2 * ATTACK_VIEW away
		// horizontally, then walks with a faster 90 ms frame loop.
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) > 2*ATTACK_VIEW) {
			if (myGame.mainChar.getCenX() <= getCenX()) direction = LEFT_DIRECTION; else direction = RIGHT_DIRECTION;
			state = State.MOVE;
			changeFollowState();

			mainSprite.animate(90, true);
		}
	}
	
	private void jump() {
		// When vertical speed drops below 0.2 the jump is treated as at its apex, and the boss
		// switches to the falling frames 3 and 4.
		if (Math.abs(body.getLinearVelocity().y) < 0.2f) {
			state = State.FALL;
			changeFollowState();
			
			mainSprite.animate(ANIMATE_2, 3, 4, true);
		}
	}

	private void fall() {
		// Landing is detected by the inherited isStand flag or by vertical velocity being exactly
		// zero.
		if (isStand || (state == State.FALL && body.getLinearVelocity().y == 0)) {
			state = State.MOVE;
			changeFollowState();

			mainSprite.animate(110, true);
		}
	}

	@Override
	public void receiveDamage(int damageAttack) {
		// Health is checked before this hit is subtracted, so death happens on the first call that
		// finds health already at or below zero. That call deactivates the enemy, plays the death
		// animation once and tells the player character it has won.
		if (infoHealth <= 0) {
			myGame.enemy.setActive(false);
			state = State.DIE;
			changeFollowState();
			mainSprite.animate(120, false);

			myGame.mainChar.victory();
		} else {
			// 25% jump away with half damage, otherwise 10% beaten
			if (rd.nextInt(4) == 1) { // 25%
				infoHealth -= damageAttack/2;

				state = State.JUMP1;
				changeFollowState();

				mainSprite.animate(ANIMATE_4, 0, 3, false, jumpListener);
				body.setLinearVelocity(direction == LEFT_DIRECTION ? ADD_VX : -ADD_VX, -ADD_VY);
			}
			else {
				// Of the other hits, 1 in 10 staggers the boss unless it is in BEAT1 or SKILL1.
				// The stagger animation ends through moveListener, which counts toward the
				// stand-up after three.
				if (rd.nextInt(10) == 4 && state != State.BEAT1 && state != State.SKILL1) { // 10%
					countBeaten++;
					state = State.BEATEN;
					changeFollowState();
					mainSprite.animate(100, false, moveListener);
				}
				infoHealth -= damageAttack;

				// Non-jumping hits push the boss back at 3.5 units per second against its facing,
				// keeping its vertical speed.
				body.setLinearVelocity(direction == LEFT_DIRECTION ? 3.5f : -3.5f, body.getLinearVelocity().y );
			}
		}

		// Scales the enemy health bar to 117 at full health, clamped at zero; half health gives a
		// bar about 58 wide.
		myGame.enemyBlood.setWidth(Math.max(infoHealth * 117 / HEALTH_MAX, 0));
	}

	/**
	 * True for the four melee states; update() uses it to block the skill from starting mid-combo.
	 */
	private boolean isAttack() {
		switch (state) {
		case KICK1: case KICK2:
		case PUNCH1: case PUNCH2:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void victory() {
		state = State.VICTORY;
		changeFollowState();
		// Plays the victory animation once with no listener, so the boss stays in VICTORY.
		mainSprite.animate(100, false);
	}

	@Override public float getCenX() { return super.getCenX(); }
	@Override public float getCenY() { return super.getCenY(); }

	@Override
	public void resetCharacter() {
		state = State.START;
		changeFollowState();
		// START keeps the current sprite in changeFollowState. When this one-shot animation ends,
		// moveListener puts the boss back to standing, or to stand-up if three staggers are
		// pending.
		mainSprite.animate(110, false, moveListener);
	}
}
