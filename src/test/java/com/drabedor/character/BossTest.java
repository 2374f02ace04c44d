/*
 * Hits a level 1 boss and a level 3 boss through receiveDamage and checks the health bar, the
 * knock-back and who wins the fight.
 */
package com.drabedor.character;

import static org.junit.Assert.*;

import com.drabedor.mysteryadventure.GameDriver;
import com.drabedor.mysteryadventure.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BossTest {

	@Test
	public void aHitLowersTheBarAndKnocksTheBossBackAndAFatalOneWinsForKira() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(GameDriver.NEW_GAME_X, false);
		final Boss1 boss = (Boss1) game.enemy;
		boss.direction = Character.LEFT_DIRECTION;
		boss.receiveDamage(1000);
		// The bar shows health left out of 4000 across 117 px: 3000 * 117 / 4000 = 87 after
		// integer division.
		assertEquals(3000 * 117 / 4000, game.enemyBlood.getWidth(), 0);
		assertEquals("pushed against its facing", Boss1.ADD_VX, boss.body.getLinearVelocity().x, 0.01);
		driver.idle(200);
		boss.setPosition(400, 208);
		// 400 / 32 = 12.5 and 208 / 32 = 6.5, so the pixel point becomes the body's position at 32
		// px per metre.
		assertEquals(12.5f, boss.body.getPosition().x, 0.001);
		assertEquals(6.5f, boss.body.getPosition().y, 0.001);

		// Set active again so the fatal hit can be seen to make it inactive.
		boss.setActive(true);
		boss.receiveDamage(3000);
		assertEquals(State.DIE, boss.state);
		assertFalse(boss.isActive);
		assertEquals(0, game.enemyBlood.getWidth(), 0);
		assertEquals(State.VICTORY, game.mainChar.getState());
	}

	@Test
	public void aBossAtZeroHealthDiesOnTheNextHit() throws InterruptedException {
		final GameDriver driver = new GameDriver(3);
		final GameScreen game = driver.startFight(GameDriver.CONTINUE_X, false);
		final Boss3 boss = (Boss3) game.enemy;
		// Twice its health takes it to zero or below without a death; only the next hit, even of
		// 1, kills it.
		boss.receiveDamage(2 * boss.infoHealth);
		assertTrue(boss.infoHealth <= 0);
		assertNotEquals(State.DIE, boss.state);
		boss.receiveDamage(1);
		assertEquals(State.DIE, boss.state);
		assertEquals(State.VICTORY, game.mainChar.getState());
	}
}
