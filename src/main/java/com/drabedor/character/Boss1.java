/*
 * A boss enemy that swaps among six animated sprites bound to one dynamic physics body, choosing
 * its behaviour from a state field. Each update either decides between attacking and chasing the
 * main character or does nothing while an attack, hit or death animation plays. Attack animations
 * share one listener that applies damage on chosen frames and returns the boss to walking when
 * they end. Incoming damage lowers health, pushes the body back and resizes the on-screen health
 * bar, and triggers the death animation and victory at zero.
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

public class Boss1 extends Character {

	/**
	 * Horizontal speed for walking, also reused as both knockback components in receiveDamage.
	 */
	public static final float						ADD_VX					= 4;
	public static final float						ADD_VY					= 12;
	/**
	 * Reach, in the units returned by getCenX and getCenY, within which the boss starts an attack
	 * or lands a hit.
	 */
	private static int								ATTACK_VIEW				= 50;
	
	private AnimatedSprite standSprite, attack1Sprite, attack2Sprite, dieSprite, moveSprite, hitSprite;
	
	/** The listener for attack. */
	private AnimatedSprite.IAnimationListener		attackListener;

	/**
	 * Callers must set state first and start the new animation afterwards; this method only hides
	 * the old sprite, shows the one for the new state and reapplies facing and the 1.2 scale.
	 */
	private void changeFollowState() {
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);
		switch(state){
			case STANDING: mainSprite = standSprite; break;
			case MOVE: mainSprite = moveSprite; break;
			case BEAT1: mainSprite = attack1Sprite; break;
			case BEAT2: mainSprite = attack2Sprite; break;
			// Dying also moves the body to y 7, keeping its x and resetting rotation.
			case DIE: mainSprite = dieSprite; body.setTransform(body.getPosition().x, 7f, 0); break;
			case BEATEN: mainSprite = hitSprite; break;
		}
		mainSprite.setFlippedHorizontal((direction == LEFT_DIRECTION));
		mainSprite.setVisible(true);
		mainSprite.setScale(1.2f);
	}
	public Boss1(GameScreen mGame) {
		super(mGame);
		HEALTH_MAX = 4000;
		infoHealth = HEALTH_MAX;
		infoDamage = 40;
		direction = LEFT_DIRECTION;
		// All six sprites are built at the origin, hidden and attached; only the stand sprite is
		// shown and animated, so exactly one is visible at a time.
		standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_STAND], myActivity.getVertexBufferObjectManager());
		attack1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_ATTACK1], myActivity.getVertexBufferObjectManager());
		attack2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_ATTACK2], myActivity.getVertexBufferObjectManager());
		dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_DIE], myActivity.getVertexBufferObjectManager());
		moveSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_MOVE], myActivity.getVertexBufferObjectManager());
		hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS1_HIT], myActivity.getVertexBufferObjectManager());
		standSprite.setVisible(false);
		attack1Sprite.setVisible(false);
		attack2Sprite.setVisible(false);
		dieSprite.setVisible(false);
		moveSprite.setVisible(false);
		hitSprite.setVisible(false);
		myScene.attachChild(attack1Sprite);
		myScene.attachChild(attack2Sprite);
		myScene.attachChild(dieSprite);
		myScene.attachChild(hitSprite);
		myScene.attachChild(moveSprite);
		myScene.attachChild(standSprite);
		state = State.STANDING;
		mainSprite = standSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(100L,true);
		mainSprite.setScale(1.2f);
		// The listener must exist before any attack animation can be started with it.
		generateListener();
		// Half-extents in physics units: half the scaled size divided by 32 pixels per unit.
		float w = 0.5f*mainSprite.getWidthScaled()/32;
		float h = 0.5f*mainSprite.getHeightScaled()/32;
		Vector2[] vt = new Vector2[4];
		// The box spans y from -h/3 to h, two thirds of the sprite's height; for a scaled height
		// of 192 px, h is 3 and the box runs from -1 to 3.
		vt[0] = new Vector2(-w, h);
		vt[1] = new Vector2(-w, -h/3);
		vt[2] = new Vector2(w, -h/3);
		vt[3] = new Vector2(w, h);
				
		body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite, vt, BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);
		body.setUserData(new UserData(SIGNALTYPE1, this));
		body.setFixedRotation(true);
		
		// Every sprite, hidden or not, follows the body, so a swapped-in sprite appears at the
		// body's current position.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(attack1Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(attack2Sprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite, body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(dieSprite, body));
	}

	private void generateListener() {
		// Built once and shared by both attack animations.
		if (attackListener == null) {
			attackListener = new AnimatedSprite.IAnimationListener() {

				@Override
				public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
					if (state == State.BEAT1){
						// BEAT1 hits only when its frame 1 is shown and the main character is
						// within ATTACK_VIEW on both axes, so at most one hit per swing.
						if (mainSprite.getCurrentTileIndex()==1 && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW){
							myGame.mainChar.receiveDamage(infoDamage);
						}
					}else{
						// The other attack hits on frames 1 and 3, allowing up to two hits per
						// swing.
						if ((mainSprite.getCurrentTileIndex()==1 || mainSprite.getCurrentTileIndex()==3) && Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW && Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW){
							myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}

				@Override
				public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
					// Attacks play once; when one ends the boss resumes a looping walk.
					state = State.MOVE;
					changeFollowState();
					mainSprite.animate(140L,true);
				}
			};
		}
	}
	@Override
	public void update(){
		// Only STANDING and MOVE act here; other states wait for their animation to finish.
		if (isActive){
			switch (state) {
				case STANDING: stand(); break;
				case MOVE: move(); break;
			}
		}
	}

	/**
	 * Faces the main character, then attacks if within ATTACK_VIEW horizontally, otherwise starts
	 * walking toward it.
	 */
	private void stand() {
		if (myGame.mainChar.getCenX() <= getCenX())
			direction = Character.LEFT_DIRECTION;
		else
			direction = Character.RIGHT_DIRECTION;
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW){
			// Even odds between the two attacks; BEAT1 uses 100 ms frames, BEAT2 120 ms.
			if (rd.nextInt(2)==1){
				state = State.BEAT1;
				changeFollowState();
				mainSprite.animate(100L,false,attackListener);
			}else{
				state = State.BEAT2;
				changeFollowState();
				mainSprite.animate(120L,false,attackListener);
			}
		}else{
			state = State.MOVE;
			changeFollowState();
			mainSprite.animate(140L, true);
			body.setLinearVelocity(direction == Character.LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
		}
	}

	private void move() {
		// In range, an attack starts with a one in three chance per update; otherwise the boss
		// keeps chasing with zero vertical velocity.
		if (Math.abs(myGame.mainChar.getCenX() - getCenX()) <= ATTACK_VIEW && rd.nextInt(3)==1){
			if (rd.nextInt(2)==1){
				state = State.BEAT1;
				changeFollowState();
				mainSprite.animate(100L,false,attackListener);
			}else{
				state = State.BEAT2;
				changeFollowState();
				mainSprite.animate(120L,false,attackListener);
			}
		}else{
			if (myGame.mainChar.getCenX() <= getCenX())
				direction = Character.LEFT_DIRECTION;
			else
				direction = Character.RIGHT_DIRECTION;
			// State stays MOVE here, so facing is flipped directly instead of through
			// changeFollowState.
			mainSprite.setFlippedHorizontal((direction ==Character.LEFT_DIRECTION));
			body.setLinearVelocity(direction == Character.LEFT_DIRECTION ? -ADD_VX : ADD_VX, 0);
		}
	}
	
	@Override
	public void receiveDamage(int damageAttack){
		infoHealth -= damageAttack;
		if (infoHealth <= 0){
			myGame.enemy.setActive(false);
			state = State.DIE;
			changeFollowState();
			// Death plays frames 0 to 3 once, with no attack listener attached.
			mainSprite.animate(Character.ANIMATE_4, 0, 3, false);
			myGame.mainChar.victory();
		}
		// Knockback runs opposite the facing direction and is applied even on the killing blow.
		body.setLinearVelocity(direction == Character.LEFT_DIRECTION ? ADD_VX : -ADD_VX, -ADD_VX);
		// Bar width is 117 at full health; at 2000 health, 2000*117/4000 gives 58 by integer
		// division, and negative health clamps to 0.
		myGame.enemyBlood.setWidth(Math.max(infoHealth*117/HEALTH_MAX, 0));
	}
	@Override
	public float getCenX() {
		return super.getCenX();
	}

	@Override
	public float getCenY() {
		return super.getCenY();
	}
	@Override
	public int sendSignal(int direction) {
		return 0;
	}

	@Override
	public void receiveSignal(int signal) {
		
	}
}
