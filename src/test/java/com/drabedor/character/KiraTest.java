/*
 * Checks Kira's own rules in a level 1 fight whose boss stands idle at the far side: the attack
 * combo, the mana a skill needs and how mana regenerates, a victory that waits for a skill to end,
 * and damage down to death. The helpers poll Kira's state tick by tick, because her moves end only
 * while the main looper is idled.
 */
package com.drabedor.character;

import static com.drabedor.mysteryadventure.GameDriver.*;
import static org.junit.Assert.*;

import com.drabedor.mysteryadventure.GameDriver;
import com.drabedor.mysteryadventure.GameScreen;
import com.drabedor.mysteryadventure.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KiraTest {

	/** A level 1 fight with the boss standing still at the far side. */
	private static GameScreen quietFight(final GameDriver driver) throws InterruptedException {
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		// At 416, 200 the boss is far from Kira; the 500 ms of ticks let it settle there.
		game.enemy.setPosition(416, 200);
		driver.idle(500);
		return game;
	}

	/** Idles until Kira leaves the given state, one engine tick at a time. */
	private static State next(final GameDriver driver, final Kira kira, final State from) {
		// At most 100 ticks of 20 ms, 2 s in all; if Kira never leaves the state, that state is
		// returned unchanged.
		for (int i = 0; i < 100 && kira.getState() == from; i++) {
			driver.idle(20);
		}
		return kira.getState();
	}

	@Test
	public void attackPressedDuringASwingChainsTheComboAndWrapsAround() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final Kira kira = quietFight(driver).mainChar;
		driver.tap(ATTACK_X, ATTACK_Y);
		State state = kira.getState();
		assertEquals(State.BEAT1, state);
		for (final State expected : new State[] { State.BEAT2, State.BEAT3, State.PUNCH1, State.PUNCH2, State.BEAT1 }) {
			// Each press comes 40 ms into a swing, while it still plays; after PUNCH2 the order
			// wraps back to BEAT1.
			driver.idle(40);
			driver.tap(ATTACK_X, ATTACK_Y);
			state = next(driver, kira, state);
			assertEquals(expected, state);
		}
		assertEquals("without a press the combo ends", State.STANDING, next(driver, kira, state));
	}

	@Test
	public void aSkillNeedsTwoHundredManaAndManaRegeneratesUpToItsMaximum() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final Kira kira = quietFight(driver).mainChar;
		// One short of the 200 a skill needs, so the press changes nothing and no skill flag is
		// set.
		kira.infoMana = 199;
		driver.tap(SKILL_X, SKILL1_Y);
		assertEquals(State.STANDING, kira.getState());
		assertFalse(Kira.isSkill1);

		kira.infoMana = 100;
		MainActivity.isRestore = 1;
		final long start = System.currentTimeMillis();
		for (int i = 0; i < 10; i++) {
			// Mana regenerates by the wall clock, a step every 100 ms.
			driver.idle(40);
			Thread.sleep(40);
		}
		final int gained = kira.infoMana - 100;
		// Each regeneration step adds 2, so the gain is even and at most 2 per elapsed 100 ms,
		// plus one step. After 400 ms of sleeps the bound is at least 2 * (4 + 1) = 10.
		assertTrue(gained > 0 && gained % 2 == 0);
		assertTrue(gained <= 2 * ((System.currentTimeMillis() - start) / 100 + 1));

		// At MANA_MAX, 100 ms of wall clock and ticks add nothing, because the maximum caps
		// regeneration.
		kira.infoMana = Kira.MANA_MAX;
		Thread.sleep(100);
		driver.idle(100);
		assertEquals(Kira.MANA_MAX, kira.infoMana);
	}

	@Test
	public void aVictoryWonDuringASkillPlaysWhenItEndsAndOnlyThen() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = quietFight(driver);
		final Kira kira = game.mainChar;
		driver.tap(SKILL_X, SKILL1_Y);
		// The boss dies while Kira is still in SKILL1; VICTORY must wait until that state ends.
		game.enemy.receiveDamage(100000);
		assertEquals(State.SKILL1, kira.getState());
		assertEquals(State.VICTORY, next(driver, kira, State.SKILL1));
		driver.idle(1000);
		driver.tap(SKILL_X, SKILL1_Y);
		assertEquals(State.SKILL1, kira.getState());
		assertEquals("a later skill ends in no second victory", State.STANDING, next(driver, kira, State.SKILL1));
	}

	@Test
	public void damageShrinksTheHealthBarAndDeathHandsTheBossTheWin() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = quietFight(driver);
		final Kira kira = game.mainChar;
		// Active, so Kira's death can be seen to make it inactive.
		game.enemy.setActive(true);
		kira.receiveDamage(2500);
		// The expected width treats 2500 as the health left after the hit, scaled from HEALTH_MAX
		// to the 117 px bar.
		assertEquals(2500 * 117 / Kira.HEALTH_MAX, game.gokuBlood.getWidth(), 0);
		kira.receiveDamage(2600);
		assertEquals(State.DIE, kira.getState());
		assertFalse(game.enemy.isActive);
		assertEquals(0, game.gokuBlood.getWidth(), 0);
		driver.idle(1000);
		assertEquals("Kira does not get up", State.DIE, kira.getState());
	}
}
