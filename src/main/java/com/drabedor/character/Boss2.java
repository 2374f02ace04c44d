/*
 * A boss enemy run as a state machine, where each state has its own prebuilt animated sprite and
 * only the sprite held in mainSprite is shown. update is polled repeatedly and runs the logic for
 * the current state (stand, move, jump, fall), choosing the next state from the distance to the
 * main character and from random rolls. Whenever state changes, changeFollowState must run after
 * state is set and before the new animation starts, because it swaps which sprite is visible.
 * Animation listeners chain the timed states: prepare leads to skill, beaten leads to stand-up,
 * and the end of an attack leads to a walk or a jump. receiveDamage lowers health, may trigger a
 * dodge or a hit reaction, handles death and rescales the health bar.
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

public class Boss2 extends Character{
	/**
	 * Jumps set the vertical velocity to -ADD_VY, and walking and jumping set the horizontal speed
	 * to ADD_VX; knockback uses half of it.
	 */
	public static final float ADD_VX = 7f,ADD_VY = 16f;
	/**
	 * ATTACK_VIEW is the distance between centres within which the boss starts beat attacks and
	 * within which beat and skill frames can deal damage.
	 */
	private static int ATTACK_VIEW = 90, SKILL_VIEW = 100;
	/**
	 * Each listener is built once in generateListener and reused on every animate call that needs
	 * it.
	 */
	private AnimatedSprite.IAnimationListener attackListener;
	private AnimatedSprite.IAnimationListener beatenListener;
	private AnimatedSprite.IAnimationListener skillListener;
	private AnimatedSprite.IAnimationListener prepareListener;

	public Boss2(GameScreen mGame) {
		super(mGame);
		HEALTH_MAX = 5000;
		infoHealth = HEALTH_MAX;
		infoDamage = 30;
		direction = LEFT_DIRECTION;
		
		// Every sprite is created at 0,0; the connected ones are then moved by their physics
		// connectors, and the others are placed in changeFollowState.
		standSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_STAND], myActivity.getVertexBufferObjectManager());
		dieSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_DIE], myActivity.getVertexBufferObjectManager());
		goSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_GO], myActivity.getVertexBufferObjectManager());
		hitSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_HIT], myActivity.getVertexBufferObjectManager());
		prepareSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_PREPARE], myActivity.getVertexBufferObjectManager());
		jumpSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_JUMP], myActivity.getVertexBufferObjectManager());
		standupSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_STAND_UP], myActivity.getVertexBufferObjectManager());
		skillSprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_SKILL], myActivity.getVertexBufferObjectManager());
		
		beat1Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_BEAT1], myActivity.getVertexBufferObjectManager());
		beat2Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_BEAT2], myActivity.getVertexBufferObjectManager());
		beat3Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_BEAT3], myActivity.getVertexBufferObjectManager());
		beat4Sprite = new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS2_BEAT4], myActivity.getVertexBufferObjectManager());
		
		
		// All sprites start hidden, so that only the main sprite chosen below is visible.
		beat1Sprite.setVisible(false);
		beat2Sprite.setVisible(false);
		beat3Sprite.setVisible(false);
		beat4Sprite.setVisible(false);
		
		dieSprite.setVisible(false);
		
		goSprite.setVisible(false);
		
		hitSprite.setVisible(false);
		
		prepareSprite.setVisible(false);
		jumpSprite.setVisible(false);
		standSprite.setVisible(false);
		standupSprite.setVisible(false);
		skillSprite.setVisible(false);
		
		// The scene draws children in the order they were attached, so sprites attached later are
		// drawn on top.
		myScene.attachChild(beat1Sprite);
		myScene.attachChild(beat2Sprite);
		myScene.attachChild(beat3Sprite);
		myScene.attachChild(beat4Sprite);
		
		myScene.attachChild(dieSprite);
		myScene.attachChild(goSprite);
		myScene.attachChild(hitSprite);
		myScene.attachChild(jumpSprite);
		myScene.attachChild(skillSprite);
		myScene.attachChild(prepareSprite);
		myScene.attachChild(standSprite);
		myScene.attachChild(standupSprite);
		
		// Must run before any animate call that passes one of the listeners, or null would be
		// passed.
		generateListener();
		
		//default
		state = State.STANDING;
		mainSprite = standSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(100, true);
		
		// Half-width and half-height of the stand sprite divided by 32, turning pixels into
		// physics units; a 128-pixel-wide sprite gives cx = 2.
		float cx = mainSprite.getWidthScaled()*0.5f/32;
		float cy = mainSprite.getHeightScaled()*0.5f/32;
		
		// The box spans the full width, but vertically only from -cy/3 to cy, so the body is two
		// thirds as tall as the sprite.
		body = PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite, new Vector2[]{
				new Vector2(-cx,cy), new Vector2(-cx,-cy/3),
				new Vector2(cx,-cy/3), new Vector2(cx,cy)},
			    BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);
		body.setFixedRotation(true);
		body.setUserData(new UserData(SIGNALTYPE1,this));
		
		// dieSprite, prepareSprite and skillSprite get no connector, so they stay where
		// changeFollowState places them instead of following the body.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat1Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat2Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat3Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(beat4Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(goSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(hitSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standupSprite,body));		
		
	}
	
	private void generateListener() {
		if(attackListener==null){
			// Drives beat attacks: damage is checked on frame changes, and when the attack ends
			// the next state is rolled.
			attackListener = new AnimatedSprite.IAnimationListener(){

				@Override
				public void onAnimationStarted(AnimatedSprite arg0,
						int arg1) {
					
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite arg0,
						int arg1, int arg2) {
					
				}

				// Hits only on tile 1 of a beat animation, only while the two sprites overlap and
				// the centres are within ATTACK_VIEW on both axes, for half damage (15 with
				// infoDamage 30).
				@Override
				public void onAnimationFrameChanged(AnimatedSprite arg0,
						int arg1, int arg2) {
					//BOSS HIT
					if((state==State.BEAT1 || state==State.BEAT2 || state==State.BEAT3 || state==State.BEAT4)
							&& mainSprite.getCurrentTileIndex()==1
							&& mainSprite.collidesWith(myGame.mainChar.mainSprite)){
						if(Math.abs(getCenX() - myGame.mainChar.getCenX()) <= ATTACK_VIEW){
							if(Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW){
								myGame.mainChar.receiveDamage(infoDamage/2);
							}
						}
					}
				}

				@Override
				public void onAnimationFinished(AnimatedSprite arg0) {
					// A 1 in 7 roll makes the boss jump back: facing left gives +ADD_VX, moving it
					// away from the character it faces.
					int temp = rd.nextInt(7);
					if(temp==3){
						state = State.JUMP1;
						isStand = false;
						changeFollowState();
						mainSprite.animate(ANIMATE_5,0,4,false);
						body.setLinearVelocity(
								direction==LEFT_DIRECTION?ADD_VX:-ADD_VX
								,-ADD_VY);
					}else{
						// No velocity is set here; move() on the next update sets the walking
						// velocity.
						state = State.MOVE;
						changeFollowState();
						mainSprite.animate(90, true);
					}
				}
			};
		}
		//------------------------------------------------
		if(beatenListener==null){
			beatenListener = new AnimatedSprite.IAnimationListener(){

				@Override
				public void onAnimationStarted(AnimatedSprite arg0,
						int arg1) {
					
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite arg0,
						int arg1, int arg2) {
					
				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite arg0,
						int arg1, int arg2) {

				}

				@Override
				public void onAnimationFinished(AnimatedSprite arg0) {
					// Stand-up reuses attackListener so that it ends with the same jump-or-walk
					// roll; no damage is dealt, since the state is STAND_UP and not a beat.
					state = State.STAND_UP;
					changeFollowState();
					mainSprite.animate(110,false,attackListener);
				}
			};
		}
		
		//--------------------------------------------------------
		if(skillListener==null){
			skillListener = new AnimatedSprite.IAnimationListener(){

				@Override
				public void onAnimationStarted(AnimatedSprite arg0,
						int arg1) {
					
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite arg0,
						int arg1, int arg2) {
					
				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite arg0,
						int arg1, int arg2) {
					//hit
					if(mainSprite.collidesWith(myGame.mainChar.mainSprite)){
						if(Math.abs(getCenY() - myGame.mainChar.getCenY()) <= ATTACK_VIEW)
							myGame.mainChar.receiveDamage(infoDamage);
					}
				}
				@Override
				public void onAnimationFinished(AnimatedSprite arg0) {
					state = State.MOVE;
					changeFollowState();
					mainSprite.animate(90, true);
				}
			};
		}
		//--------------------------------------------------------
		if(prepareListener==null){
			prepareListener = new AnimatedSprite.IAnimationListener(){

				@Override
				public void onAnimationStarted(AnimatedSprite arg0,
						int arg1) {
					
				}

				@Override
				public void onAnimationLoopFinished(AnimatedSprite arg0,
						int arg1, int arg2) {
					
				}

				@Override
				public void onAnimationFrameChanged(AnimatedSprite arg0,
						int arg1, int arg2) {
				}
				@Override
				public void onAnimationFinished(AnimatedSprite arg0) {
					// Pays the 200 mana that move() required before it entered PREPARE.
					infoMana-=200;
					state = State.SKILL1;
					changeFollowState();
					mainSprite.animate(ANIMATE_5,0,4,false,skillListener);
				}
			};
		}
	}

	private void changeFollowState() {
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);
		// The old sprite is kept so the unconnected sprites can be positioned from it.
		tempSprite = mainSprite;
		
		switch(state){
		case DIE:
			mainSprite = dieSprite;
			// The die sprite keeps the last x but is put at a fixed y of 240.
			mainSprite.setPosition(tempSprite.getX(), 240);
			break;
		case MOVE:
			mainSprite = goSprite;
			break;
		case FALL:
		case JUMP1:
			mainSprite = jumpSprite;
			break;
		case PREPARE:
			mainSprite = prepareSprite;
			mainSprite.setPosition(tempSprite.getX(),tempSprite.getY()+25);
			break;
		case SKILL1:
			mainSprite = skillSprite;
			// The skill sprite is shifted left by 170 pixels when facing left and by 10 when
			// facing right, to line it up with the previous sprite.
			mainSprite.setPosition(tempSprite.getX() + (direction==LEFT_DIRECTION?-170:-10), tempSprite.getY());
			break;//attention position
		case STANDING:
			mainSprite = standSprite;
			break;
		case STAND_UP:
			mainSprite = standupSprite;
			break;
		case BEATEN:
			mainSprite = hitSprite;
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
		case BEAT4:
			mainSprite = beat4Sprite;
			break;
		}
		// Sprites are flipped when facing left.
		mainSprite.setFlippedHorizontal(direction==LEFT_DIRECTION);
		mainSprite.setVisible(true);
	}

	@Override
	public void update() {
		updateMana();
		
		// While the main character is in its skill state, each update has a 1 in 40 chance to
		// jump, unless already jumping or using the skill; horizontal speed is kept.
		if(myGame.mainChar.isStateSkill()){
			if(state!=State.JUMP1 && rd.nextInt(40)==3){
				if(state!=State.SKILL1){
					state = State.JUMP1;
					isStand = false;
					changeFollowState();
					mainSprite.animate(ANIMATE_5,0,4,false);
					body.setLinearVelocity(body.getLinearVelocity().x,-ADD_VY);
				}
			}
		}
		
		switch(state){
		case DIE:
			break;
		case MOVE:
			move();
			break;
		case FALL:
			fall();
			break;
		case JUMP1:
			jump();
			break;
		case PREPARE:
			break;
		case SKILL1:
			skill();
			break;
		case STANDING:
			stand();
			break;
		case STAND_UP:
			break;
		case BEAT1:				
			break;
		case BEAT2:				
			break;
		case BEAT3:				
			break;
		case BEAT4:				
			break;
		case BEATEN:
			break;
		}
	}

	/**
	 * Turns to face the main character; within ATTACK_VIEW it picks one of four beats with equal
	 * chance, otherwise it starts walking toward the character.
	 */
	private void stand() {
		if(myGame.mainChar.getCenX()<=getCenX()) direction = LEFT_DIRECTION;
		else  direction = RIGHT_DIRECTION;
		
		if(Math.abs(myGame.mainChar.getCenX()-getCenX()) <= ATTACK_VIEW){
			final int temp = rd.nextInt(4);
			if(temp==0){
				state = State.BEAT1;
			}else if(temp==1){
				state = State.BEAT2;
			}else if(temp==2){
				state = State.BEAT3;
			}else if(temp==3){
				state = State.BEAT4;
			}
			changeFollowState();
			mainSprite.animate(100,false,attackListener);
		}else{
			state = State.MOVE;
			changeFollowState();
			body.setLinearVelocity(
			direction==LEFT_DIRECTION?-ADD_VX:ADD_VX
			,0);
			mainSprite.animate(90, true);
		}
		
	}

	/**
	 * A 1 in 40 roll each update starts the skill wind-up, but only with at least 200 mana; when
	 * the roll succeeds without enough mana, nothing happens on that update. Otherwise, within
	 * range there is a 1 in 3 chance of BEAT1, and if that does not happen the boss walks toward
	 * the character.
	 */
	private void move() {
		if(rd.nextInt(40)==7){
			if(infoMana >= 200){
				state = State.PREPARE;
				changeFollowState();
				mainSprite.animate(100,false,prepareListener);
			}
		}else{
			if(Math.abs(myGame.mainChar.getCenX()-getCenX()) <= ATTACK_VIEW){
				if(rd.nextInt(3)==2){
					state = State.BEAT1;
					changeFollowState();
					mainSprite.animate(100,false,attackListener);
					return;
				}
			}
			
			if(myGame.mainChar.getCenX()<=getCenX()) direction = LEFT_DIRECTION;
			else  direction = RIGHT_DIRECTION;
			
			mainSprite.setFlippedHorizontal(direction==LEFT_DIRECTION?true:false);
			
			body.setLinearVelocity(
			direction==LEFT_DIRECTION?-ADD_VX:ADD_VX
			,body.getLinearVelocity().y);
		}
	}

	@Override
	public void receiveDamage(int damageAttack) {
		// The death check runs before any subtraction, so death happens on the first hit that
		// arrives after health is already at or below zero: health 20 hit for 30 becomes -10 with
		// an empty bar, and the next hit kills.
		if(infoHealth<=0){
			//die
			myGame.enemy.setActive(false);
			state = State.DIE;
			changeFollowState();
			mainSprite.animate(120,false);
			myGame.mainChar.victory();
		}
		else if(rd.nextInt(20)==1){
			//dodge: take half damage and jump back
			infoHealth-= damageAttack/2;
			state = State.JUMP1;
			isStand = false;
			changeFollowState();
			mainSprite.animate(ANIMATE_5,0,4,false);
			body.setLinearVelocity(
					direction==LEFT_DIRECTION?ADD_VX:-ADD_VX
					,-ADD_VY);
		}
		else{
			//BEATEN
			if(rd.nextInt(10)==4 && state!=State.BEAT1 && state!=State.SKILL1){
				state = State.BEATEN;
				changeFollowState();
				mainSprite.animate(100, false, beatenListener);
			}
			
			infoHealth-= damageAttack;
			// Knockback at half walking speed, opposite to the facing direction.
			body.setLinearVelocity(
					direction==LEFT_DIRECTION?ADD_VX/2:-ADD_VX/2
					,body.getLinearVelocity().y);
		}
		//health bar
		myGame.enemyBlood.setWidth(Math.max(infoHealth*117/HEALTH_MAX,0));
		
	}
	
	private void jump() {
		// A vertical speed below 0.2 counts as the top of the jump; the jump sprite is then held
		// on tile 5 for the fall.
		if(Math.abs(body.getLinearVelocity().y)<0.2f){
			state=State.FALL;
			changeFollowState();
			mainSprite.setCurrentTileIndex(5);
		}
	}

	private void fall() {
		// Landing is detected either by the STANDABLE signal or by a vertical velocity of exactly
		// zero.
		if(isStand || (state==State.FALL && body.getLinearVelocity().y==0)){
			state = State.MOVE;
			changeFollowState();
			mainSprite.animate(90, true);
		}
	}
	
	private void skill() {
		
	}

	@Override
	public void receiveSignal(int signal) {
		switch(signal){
		// isStand is set only by this signal and is cleared each time a jump starts.
		case STANDABLE://stand
			isStand = true;
			break;
		}
	}

	@Override
	public float getCenX(){
		return super.getCenX();
	}
	@Override
	public float getCenY(){
		return super.getCenY();
	}
	
	/**for boss2*/
	private AnimatedSprite tempSprite,standSprite,dieSprite,goSprite,hitSprite,prepareSprite
	,jumpSprite,standupSprite,skillSprite;
	
	private AnimatedSprite beat1Sprite,beat2Sprite,beat3Sprite,beat4Sprite;

}
