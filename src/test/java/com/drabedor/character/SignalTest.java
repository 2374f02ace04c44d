/*
 * Checks how body contacts become signals. Each body's user data answers a code for the side that
 * was touched, and the other body is told that code. Side's codes are its base plus the side
 * index, so a value received tells which body sent it and from which side: 10 + UPSIGNAL is the
 * top of the body whose base is 10. The Boss2 test and the user data test cover the floor and the
 * fixed user data constants.
 */
package com.drabedor.character;

import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.drabedor.mysteryadventure.GameDriver;
import com.drabedor.mysteryadventure.GameScreen;

import java.util.ArrayList;
import java.util.List;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalTest {

	/** Answers its own code for each side and keeps what it is told. */
	private static class Side implements ICharacterSignal {
		final int[] codes;
		final List<Integer> received = new ArrayList<Integer>();

		Side(final int base) {
			// Four codes, one per direction index. sendSignal reads this array directly, so a
			// direction outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			this.codes = new int[] { base, base + 1, base + 2, base + 3 };
		}

		@Override
		public int sendSignal(final int direction) {
			return this.codes[direction];
		}

		@Override
		public void receiveSignal(final int signal) {
			this.received.add(signal);
		}
	}

	private static Body box(final GameScreen game, final Side side, final float x, final float y) {
		// A 32 px dynamic box with the game's TRUE_WALL fixture, carrying UserData that answers
		// with side's codes and passes on to side what it receives.
		final Body body = PhysicsFactory.createBoxBody(game.mPhysicsWorld, x, y, 32, 32,
				BodyDef.BodyType.DynamicBody, GameScreen.TRUE_WALL);
		body.setUserData(new UserData(side.codes, side));
		// Upright like the fighters, so that side contacts have level normals.
		body.setFixedRotation(true);
		return body;
	}

	@Test
	public void contactsTellEachBodyTheSideItWasTouchedOn() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(GameDriver.NEW_GAME_X, false);
		game.enemy.setPosition(416, 200);
		final Side lower = new Side(10), upper = new Side(20), left = new Side(30);
		// Dropped from y 271 onto the floor, so its first signal must be the floor's STANDABLE.
		final Body below = box(game, lower, 200, 271);
		driver.idle(500);
		assertEquals("the floor's top is standable", ICharacterSignal.STANDABLE, (int) lower.received.get(0));

		// Straight above lower, so it lands on lower's top.
		box(game, upper, 200, 200);
		driver.idle(1000);
		assertTrue("landing on a body: its top", upper.received.contains(10 + ICharacterSignal.UPSIGNAL));
		assertTrue("the body below: the other's bottom", lower.received.contains(20 + ICharacterSignal.DOWNSIGNAL));

		// below's y is in metres, and times 32 gives pixels, so left starts level with lower and
		// is pushed right into lower's left side.
		box(game, left, 160, below.getPosition().y * 32).setLinearVelocity(6, 0);
		driver.idle(500);
		assertTrue("hitting a body's left side", left.received.contains(10 + ICharacterSignal.LEFTSIGNAL));
		assertTrue("hit by the other's right side", lower.received.contains(30 + ICharacterSignal.RIGHTSIGNAL));
	}

	@Test
	public void aBossLandingOnTheFloorIsToldItCanStand() throws InterruptedException {
		final GameDriver driver = new GameDriver(2);
		final Boss2 boss = (Boss2) driver.startFight(GameDriver.CONTINUE_X, false).enemy;
		// Cleared and raised to y 160, so only the landing can set isStand again.
		boss.isStand = false;
		boss.setPosition(352, 160);
		driver.idle(1000);
		assertTrue(boss.isStand);
	}

	@Test
	public void userDataAnswersBySideAndDropsSignalsWithoutACharacter() {
		// DEFINEDUSERDATATYPE2 answers STANDABLE only from its top, while DEFINEDUSERDATATYPE1
		// answers UNKNOWN even there; receiving a signal must not throw.
		assertEquals(ICharacterSignal.STANDABLE, ICharacterSignal.DEFINEDUSERDATATYPE2.sendSignal(ICharacterSignal.UPSIGNAL));
		assertEquals(ICharacterSignal.UNKNOWN, ICharacterSignal.DEFINEDUSERDATATYPE2.sendSignal(ICharacterSignal.LEFTSIGNAL));
		assertEquals(ICharacterSignal.UNKNOWN, ICharacterSignal.DEFINEDUSERDATATYPE2.sendSignal(ICharacterSignal.DOWNSIGNAL));
		assertEquals(ICharacterSignal.UNKNOWN, ICharacterSignal.DEFINEDUSERDATATYPE1.sendSignal(ICharacterSignal.UPSIGNAL));
		ICharacterSignal.DEFINEDUSERDATATYPE1.receiveSignal(ICharacterSignal.STANDABLE);

		final Side side = new Side(40);
		// UserData forwards a received signal to its character unchanged.
		new UserData(side.codes, side).receiveSignal(7);
		assertEquals(List.of(7), side.received);
	}
}
