/*
 * Drives a boss enemy as a state machine that update() advances on each call. The boss stands,
 * walks toward the main character and, once in range, starts a two-phase punch or kick; it jumps
 * at random while the main character uses a skill. changeFollowState() swaps which of eight
 * pre-attached sprites is visible to match the current state. The animation listeners chain the
 * attack phases and return the boss to STANDING. receiveSignal() sets isStand when a ground signal
 * arrives, and every jump clears it, so jumps and dodges need a landing in between.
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

public class Boss4 extends Character implements ICharacterSignal{
	/**
	 * Walking speed on the x axis; ADD_VY is applied as -ADD_VY when the boss jumps.
	 */
	public static final float ADD_VX=5f;
	public static final float ADD_VY=16f;
	/**
	 * In pixels, this is the horizontal distance that starts an attack and the vertical tolerance
	 * for a hit to land; attack() gives up only beyond twice this (160).
	 */
	private static int ATTACK_VIEW =80;
	/**
	 * Three 140 ms frames, used for the jump takeoff on frames 0 to 2.
	 */
	public static final long[] ANIMATE_3={140,140,140};
	public static final long[] ANIMATE_4={140,140,140,140};
	/**
	 * attackListener runs the first phase (PUNCH1 or KICK1), standListener runs the second phase
	 * and the return to standing, and jumpListener runs the takeoff.
	 */
	private AnimatedSprite.IAnimationListener attackListener;
	private AnimatedSprite.IAnimationListener jumpListener;
	private AnimatedSprite.IAnimationListener standListener;
	private AnimatedSprite dieSprite;
	private AnimatedSprite jumpSprite;
	private AnimatedSprite kick1Sprite;
	private AnimatedSprite kick2Sprite;
	private AnimatedSprite moveSprite;
	private AnimatedSprite punch1Sprite;
	private AnimatedSprite punch2Sprite;
	private AnimatedSprite standSprite;
	/**
	 * The sprite that was visible before the last changeFollowState(), kept so the new sprite can
	 * be placed relative to it.
	 */
	private AnimatedSprite tempSprite;
	public Boss4(GameScreen myGame){
		super(myGame);
		HEALTH_MAX=5000;
		infoHealth=HEALTH_MAX;
		infoDamage=55;
		direction=LEFT_DIRECTION;
		// Every state sprite is built once, hidden and attached here; later state changes only
		// toggle visibility, so no sprite is ever created or detached again.
		dieSprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_DIE], myActivity.getVertexBufferObjectManager());
		jumpSprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_JUMP], myActivity.getVertexBufferObjectManager());
		kick1Sprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_KICK1], myActivity.getVertexBufferObjectManager());
		kick2Sprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_KICK2], myActivity.getVertexBufferObjectManager());
		moveSprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_MOVE], myActivity.getVertexBufferObjectManager());
		punch1Sprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_PUNCH1], myActivity.getVertexBufferObjectManager());
		punch2Sprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_PUNCH2], myActivity.getVertexBufferObjectManager());
		standSprite=new AnimatedSprite(0, 0, (ITiledTextureRegion) myActivity.resource.enemy.region[Resource.Enemy.BOSS4_STAND], myActivity.getVertexBufferObjectManager());
		dieSprite.setVisible(false);
		jumpSprite.setVisible(false);
		kick1Sprite.setVisible(false);
		kick2Sprite.setVisible(false);
		moveSprite.setVisible(false);
		standSprite.setVisible(false);
		punch1Sprite.setVisible(false);
		punch2Sprite.setVisible(false);
		myScene.attachChild(dieSprite);
		myScene.attachChild(jumpSprite);
		myScene.attachChild(kick1Sprite);
		myScene.attachChild(kick2Sprite);
		myScene.attachChild(moveSprite);
		myScene.attachChild(standSprite);
		myScene.attachChild(punch1Sprite);
		myScene.attachChild(punch2Sprite);
		state=State.STANDING;
		mainSprite=standSprite;
		mainSprite.setVisible(true);
		mainSprite.animate(100, true);
		mainSprite.setScale(1.2f);
		// The listeners must exist before update() can start an attack that uses them.
		generateListener();
		// Dividing by 32 turns the 1.2-scaled pixel size into physics units; a 100 px wide sprite
		// gives 120 px, so halfWidth is 1.875.
		float halfWidth=mainSprite.getWidthScaled()*0.5f/32;
		float halfHeight=mainSprite.getHeightScaled()*0.5f/32;
		// The polygon's top edge sits at -halfHeight/3, so the body covers roughly the lower two
		// thirds of the sprite.
		body=PhysicsFactory.createPolygonBody(mPhysicsWorld, mainSprite, new Vector2[]{
				new Vector2(-halfWidth, halfHeight),
				new Vector2(-halfWidth, -halfHeight/3),
				new Vector2(halfWidth, -halfHeight/3),
				new Vector2(halfWidth, halfHeight)	}, BodyDef.BodyType.DynamicBody, GameScreen.ENEMY);
		// The user data lets contact handling route ground signals back to receiveSignal().
		body.setUserData(new UserData(SIGNALTYPE1, this));
		body.setFixedRotation(true);
		// Only these five sprites follow the body; the die, kick2 and punch1 sprites are
		// positioned by hand in changeFollowState().
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(jumpSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(kick1Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(moveSprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(punch2Sprite,body));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(standSprite,body));	
	}
	private void generateListener(){

		attackListener=new AnimatedSprite.IAnimationListener(){			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {				
				if(state==State.KICK1 || state==State.PUNCH2){
					// KICK1 and PUNCH2 land only on tile 1, and only if the sprites overlap and
					// the centres are at most ATTACK_VIEW apart vertically.
					if(mainSprite.getCurrentTileIndex()==1 && mainSprite.collidesWith(myGame.mainChar.mainSprite)){
						if(Math.abs(getCenY()-myGame.mainChar.getCenY())<=ATTACK_VIEW)
						{
							myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}else{
					// Outside KICK1 and PUNCH2 (in practice PUNCH1), hits land only on tiles 2 to 4;
					// each frame change can deal infoDamage again, so one swing with three
					// matching frames can hit up to three times.
					if((mainSprite.getCurrentTileIndex()==2 || mainSprite.getCurrentTileIndex()==3 || mainSprite.getCurrentTileIndex()==4)
							&&mainSprite.collidesWith(myGame.mainChar.mainSprite)){
						if(Math.abs(getCenY()-myGame.mainChar.getCenY())<=ATTACK_VIEW)
						{
							myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}
			}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// The second attack phase uses the same sprite swap, and its animation plays once
				// under standListener, whose onAnimationFinished brings the boss back to STANDING.
				if(state==State.PUNCH1) state=State.PUNCH2; else 
					if(state==State.KICK1) state=State.KICK2; 
				changeFollowState();
				mainSprite.animate(100,false,standListener);
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) {			
			}
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
			}
		};
		standListener=new AnimatedSprite.IAnimationListener(){				
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) {
				// During the second phase KICK2 hits on tiles 2 to 4 and PUNCH2 on tile 1; a plain
				// STANDING loop never deals damage here.
				if(state==State.KICK1 || state==State.PUNCH2){
					if(mainSprite.getCurrentTileIndex()==1 && mainSprite.collidesWith(myGame.mainChar.mainSprite)){
						if(Math.abs(getCenY()-myGame.mainChar.getCenY())<=ATTACK_VIEW)
						{
							myGame.mainChar.receiveDamage(infoDamage);
						}
					}
				}else 
					if((state==State.KICK2 || state==State.PUNCH1) && (mainSprite.getCurrentTileIndex()==2 || mainSprite.getCurrentTileIndex()==3 || mainSprite.getCurrentTileIndex()==4)
							&&mainSprite.collidesWith(myGame.mainChar.mainSprite)){
									if(Math.abs(getCenY()-myGame.mainChar.getCenY())<=ATTACK_VIEW)
									{
										myGame.mainChar.receiveDamage(infoDamage);
									}
								}
				
			}			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				state=State.STANDING;
				changeFollowState();
				mainSprite.animate(100,true);
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) {			
			}
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
			}
		};
		jumpListener=new AnimatedSprite.IAnimationListener(){				
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,int pOldFrameIndex, int pNewFrameIndex) {
				
			}			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// After the takeoff, frames 0 and 1 loop until jump() freezes the sprite at the
				// apex.
				mainSprite.animate(ANIMATE_2,0,1,true);
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,int pRemainingLoopCount, int pInitialLoopCount) {			
			}
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,int pInitialLoopCount) {
			}
		};	
	}
	
	private void changeFollowState(){
		// The old sprite is stopped and hidden first, so callers must start an animation on the
		// new mainSprite afterwards.
		tempSprite=mainSprite;
		mainSprite.stopAnimation();
		mainSprite.setVisible(false);
		switch (state){
			case STANDING:mainSprite=standSprite;
			break;
			case MOVE:mainSprite=moveSprite;
			break;
			case KICK1:mainSprite=kick1Sprite;
			break;
			case KICK2:mainSprite=kick2Sprite;
				// kick2Sprite has no physics connector, so it is placed 15 px (facing left) or 30
				// px (facing right) left of the previous sprite and 25 px higher.
				mainSprite.setPosition(tempSprite.getX()-(direction==LEFT_DIRECTION?15:30), tempSprite.getY()-25);
			break;
			case JUMP1:
			case FALL:mainSprite=jumpSprite;
			break;
			case PUNCH1:mainSprite=punch1Sprite;
			mainSprite.setPosition(tempSprite.getX()-(direction==LEFT_DIRECTION?15:30), tempSprite.getY()-25);
			break;	
			case PUNCH2:mainSprite=punch2Sprite;
			break;
			case DIE:mainSprite=dieSprite;
				// The die sprite keeps the last x but is pinned to y 240.
				mainSprite.setPosition(tempSprite.getX(),240);
			break;	
			default:
			break;
		}
		// The flip, visibility and 1.2 scale are applied again on every swap, because each sprite
		// carries its own settings.
		mainSprite.setFlippedHorizontal(direction==LEFT_DIRECTION);
		mainSprite.setVisible(true);
		mainSprite.setScale(1.2f);
	}
	
	@Override
	public void update() {
		
		// While the main character uses a skill and the boss is grounded, there is a 1 in 90
		// chance per update of a vertical jump that keeps the current x speed.
		if((myGame.mainChar.isStateSkill() && isStand && rd.nextInt(90)==7)){
			isStand=false;
			state=State.JUMP1;
			changeFollowState();
			mainSprite.animate(ANIMATE_3,0,2,false,jumpListener);
			body.setLinearVelocity(body.getLinearVelocity().x, -ADD_VY);
		}
		// Phases that no handler covers, such as DIE, do nothing here.
		switch (state){
			case STANDING:
				stand();				
			break;
			case MOVE:
				move();				
			break;
			case KICK1:
			case KICK2:				
			case PUNCH1:
			case PUNCH2:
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
	private void stand(){
			// The boss turns to face the main character before choosing an action, and ties
			// resolve to the left.
			if(myGame.mainChar.getCenX()<=getCenX()) direction=LEFT_DIRECTION; else direction=RIGHT_DIRECTION;			
			if(Math.abs(myGame.mainChar.getCenX()-getCenX())<=ATTACK_VIEW){
				// Punch and kick are chosen with equal odds.
				if(rd.nextInt(2)==1){
					state=State.PUNCH1;
					changeFollowState();
					mainSprite.animate(100,false,attackListener);
				}else{
					state=State.KICK1;
					changeFollowState();
					mainSprite.animate(100,false,attackListener);
				}
			}
			else{
				state=State.MOVE;
				changeFollowState();
				mainSprite.animate(140,true);
				// Setting the y speed to 0 here differs from move(), which keeps the current y
				// speed.
				body.setLinearVelocity(direction==LEFT_DIRECTION?-ADD_VX:ADD_VX, 0);
			}
	}
	
	private void move(){
		if(Math.abs(myGame.mainChar.getCenX()-getCenX())<=ATTACK_VIEW){
			if(rd.nextInt(2)==1) state=State.PUNCH1;
			else
				state=State.KICK1;
						
			changeFollowState();
			mainSprite.animate(100,false,attackListener);
		}
		else{
			// While walking, the boss only flips the sprite to turn; a swap is not needed because
			// the state stays MOVE.
			if(myGame.mainChar.getCenX()<=getCenX()) direction=LEFT_DIRECTION; else direction=RIGHT_DIRECTION;
			mainSprite.setFlippedHorizontal(direction==LEFT_DIRECTION);
			body.setLinearVelocity(direction==LEFT_DIRECTION?-ADD_VX:ADD_VX, body.getLinearVelocity().y);
		}
	}
	
	private void attack(){
		// An attack in progress is cut short only if the main character moves more than 160 px
		// away horizontally; the walk speed is then set by the next move() call.
		if(Math.abs(myGame.mainChar.getCenX()-getCenX())>2*ATTACK_VIEW){
			if(myGame.mainChar.getCenX()<=getCenX()) direction=LEFT_DIRECTION; else direction=RIGHT_DIRECTION;
			state=State.MOVE;
			changeFollowState();			
			mainSprite.animate(90,true);
		}
	}
	
	private void jump(){
		// A vertical speed near zero marks the top of the jump; the shared jump sprite is then
		// held on tile 2 while falling.
		if(Math.abs(body.getLinearVelocity().y)<0.2f){
			state=State.FALL;
			changeFollowState();
			mainSprite.setCurrentTileIndex(2);
		}
	}
	
	private void fall(){
		// The boss leaves FALL on a ground signal or on zero vertical speed, walking if its x
		// speed is above 0.5 and standing otherwise.
		if(isStand || (state==State.FALL && body.getLinearVelocity().y==0)){
			if(Math.abs(body.getLinearVelocity().x)>0.5f){
				state=State.MOVE;
				changeFollowState();			
				mainSprite.animate(90,true);
			}
			else{
				state=State.STANDING;
				changeFollowState();
				mainSprite.animate(90,true);
			}
		}
	}
	
	@Override
	public void receiveDamage(int damageAttack) {
		// Health is checked before this hit is subtracted, so the boss dies on the first hit that
		// arrives once health is already at or below zero.
		if(infoHealth<=0){
			myGame.enemy.setActive(false);
			state=State.DIE;
			changeFollowState();
			mainSprite.animate(120,false);
			myGame.mainChar.victory();
		}else
			if(isStand && rd.nextInt(9)==3)
			{
				// When grounded, there is a 1 in 9 chance to dodge: the boss takes half damage
				// with integer division (55 becomes 27) and jumps away from the direction it
				// faces.
				infoHealth-=damageAttack/2;
				isStand=false;				
				isStand=false;
				state=State.JUMP1;
				changeFollowState();
				mainSprite.animate(ANIMATE_3,0,2,false,jumpListener);					
				body.setLinearVelocity(direction==LEFT_DIRECTION?2.5f:-2.5f, -ADD_VY);
			}
		else infoHealth-=damageAttack;
		// The health bar spans 117 px using integer math, so 2500 of 5000 health gives 292500 /
		// 5000 = 58 px; the bar is clamped at 0 once health goes negative.
		myGame.enemyBlood.setWidth(Math.max(((infoHealth*117)/HEALTH_MAX),0));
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
		// The boss never sends a signal; it always returns 0.
		return 0;
	}
	@Override
	public void receiveSignal(int signal) {
		// Signals other than STANDABLE are ignored.
		switch (signal){
			// signal 0: the boss has landed on the ground
			case STANDABLE:isStand=true;
			break;
			default:
			break;
		}		
	}
	

}
