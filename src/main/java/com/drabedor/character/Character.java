package com.drabedor.character;

import com.badlogic.gdx.physics.box2d.Body;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.MainActivity;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Character implements ICharacterSignal{
	protected State state;
	protected byte direction;

	protected boolean isStand;
	static public byte LEFT_DIRECTION = 0;
	static public byte RIGHT_DIRECTION = 1;
	protected boolean isAlive = false;
	public boolean isActive = false;
	protected Random rd = new Random();
	protected int infoHealth;
	protected int HEALTH_MAX;
	protected int infoMana;
	protected int MANA_MAX;
	protected int infoDamage;
	public static final long[] ANIMATE_8 = new long[] { 90, 90, 90, 90, 90, 90, 90, 90 };
	public static final long[] ANIMATE_6 = new long[] { 90, 90, 90, 90, 90, 90 };
	public static final long[] ANIMATE_5 = new long[] { 100, 100, 100, 100, 100 };
	public static final long[] ANIMATE_2 = new long[] { 100, 100 };
	public static final long[] ANIMATE_3 = new long[] { 100, 100, 100 };
	public static final long[] ANIMATE_4 = new long[] { 100, 100, 100, 100 };
	public static final long[] ANIMATE_7 = new long[] { 100, 100, 100, 100, 100, 100,
			100 };
	protected AnimatedSprite mainSprite;
	
	protected GameScreen myGame;
	protected MainActivity myActivity;
	protected Scene myScene;


	protected PhysicsWorld mPhysicsWorld;
	
	protected Body body;
	private long curentTime;
	protected long lastTime;
	

	
	public Character(final GameScreen mGame) {
		this.myGame = mGame;
		this.myActivity = myGame.myActivity;
		this.myScene = mGame.getScene();
		this.mPhysicsWorld = mGame.mPhysicsWorld;
		// Mana starts full at 700; health and damage are left for subclasses to set.
		this.MANA_MAX = 700;
		this.infoMana = this.MANA_MAX;
		this.isAlive = true;
		this.isActive = false;
		
	}

	/**
	 * Requires mainSprite to be set, otherwise this throws.
	 */
	public float getCenX() {
		return this.mainSprite.getX() + this.mainSprite.getWidth() / 2;
	}

	public float getCenY() {
		return this.mainSprite.getY() + this.mainSprite.getHeight() / 2;
	}

	
	public void update() {
		
	}


	public void setPosition(int pX, int pY) {
		body.setActive(false);
		body.setAwake(false);
		// Division by 32f converts pixels to physics units, so 95 px becomes 2.97. The body is
		// deactivated around the teleport and then reactivated and woken so it resumes simulation
		// at the new spot.
		body.setTransform(pX / 32f, pY / 32f, 0);
		body.setActive(true);
		body.setAwake(true);
	}

	public void receiveDamage(int damageAttack) {

	}

	public void setActive(boolean active) {
		this.isActive = active;
	}

	public void victory() {

	}

	@Override
	public int sendSignal(int direction) {
		return 0;
	}

	@Override
	public void receiveSignal(int signal) {

	}
	

	public AnimatedSprite getMainSprite() {
		return mainSprite;
	}

	public void updateMana() {

		// regenerate one mana point every 100 ms and resize the mana bar
		if (System.currentTimeMillis() - curentTime >= 100) {

			// Clamped so regeneration never exceeds MANA_MAX.
			this.infoMana = Math.min(MANA_MAX, this.infoMana + 1);

			// Scales the bar to at most 117 px: 350 of 700 mana gives 350*117/700 = 58 px.
			// Multiplication comes first so integer division does not round it to zero.
			this.myGame.enemyMana
					.setWidth(Math.max(this.infoMana * 117 / MANA_MAX, 0));

			// The timestamp resets only after a tick, so at most one point is added per call
			// regardless of elapsed time.
			curentTime = System.currentTimeMillis();
		}
	}

	public void resetCharacter() {

	}

}
