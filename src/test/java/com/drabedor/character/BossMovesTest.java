/*
 * Drives the bosses of levels 4 to 8 through single moves with their own acting switched off. Each
 * test starts a fight, sets a move's state and animation through the boss's private members, then
 * steps the boss sprite in 0.05 s updates while keeping Kira at a fixed offset from the boss's
 * centre. play records how much health Kira lost in each boss state, so tests can tell which moves
 * land and when a chain of states ends. assertSheet checks a move sprite's tile count and per-tile
 * width.
 */
package com.drabedor.character;

import static org.junit.Assert.*;

import com.drabedor.mysteryadventure.GameDriver;
import com.drabedor.mysteryadventure.GameScreen;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays single boss moves frame by frame with Kira held against the boss. */
@RunWith(RobolectricTestRunner.class)
public class BossMovesTest {
	private GameScreen game;
	private Character boss;

	private void fight(final int level) throws InterruptedException {
		// Continue starts the level the driver saved, and false keeps the boss from acting on its
		// own, so only the moves a test starts play out.
		this.game = new GameDriver(level).startFight(GameDriver.CONTINUE_X, false);
		this.boss = this.game.enemy;
	}

	private void call(final String method) throws ReflectiveOperationException {
		// getDeclaredMethod finds only methods declared on the boss's concrete class, not
		// inherited ones, so the named method must be declared in that BossN class itself.
		final Method m = this.boss.getClass().getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(this.boss);
	}

	/** Starts a move the way the boss's own code does. */
	private void start(final State state, final String listener, final long frameMillis)
			throws ReflectiveOperationException {
		// Sets the state and calls the boss's private changeFollowState, in that order, then plays
		// the main sprite's animation once (false means no loop) at frameMillis per frame,
		// reporting to the listener held in the boss's named field.
		this.boss.state = state;
		this.call("changeFollowState");
		this.boss.getMainSprite().animate(frameMillis, false,
				GameDriver.<AnimatedSprite.IAnimationListener> field(this.boss, listener));
	}

	/**
	 * Steps the boss's animation for up to 10 s with Kira's centre dy below the boss's, until it
	 * reaches the end state; gives the health Kira lost in each state.
	 */
	private Map<State, Integer> play(final float dy, final State end) {
		final Kira kira = this.game.mainChar;
		final Map<State, Integer> lost = new EnumMap<State, Integer>(State.class);
		// At most 200 steps of 0.05 s, 10 s in all. The first two steps always run, so the end
		// state is checked only once the move has begun to play.
		for (int i = 0; i < 200 && (i < 2 || this.boss.state != end); i++) {
			// Health is reset every step, so each entry adds one step's loss and Kira never dies
			// mid-move; a step that leaves her at HEALTH_MAX - 50 adds 50 to that state's total.
			kira.infoHealth = Kira.HEALTH_MAX;
			// Kira is recentred on the boss before every step, shifted dy px down, so the boss's
			// own movement cannot carry it out of reach.
			kira.mainSprite.setPosition(this.boss.getCenX() - kira.mainSprite.getWidth() / 2,
					this.boss.getCenY() + dy - kira.mainSprite.getHeight() / 2);
			// The state is read before the update, so a hit is charged to the move that was
			// playing when it landed, even if that update switches state.
			final State state = this.boss.state;
			this.boss.getMainSprite().onUpdate(0.05f);
			if (kira.infoHealth < Kira.HEALTH_MAX) {
				lost.merge(state, Kira.HEALTH_MAX - kira.infoHealth, Integer::sum);
			}
		}
		// Fails if 200 steps pass without the boss reaching the end state.
		assertEquals(end, this.boss.state);
		return lost;
	}

	private void assertSheet(final String sprite, final int tiles, final float tileWidth)
			throws ReflectiveOperationException {
		final AnimatedSprite shown = GameDriver.field(this.boss, sprite);
		assertEquals(sprite, tiles, shown.getTileCount());
		assertEquals(sprite, tileWidth, shown.getWidth(), 0.01);
	}

	@Test
	public void bossSpritesShowTheirOwnRowsSheets() throws Exception {
		this.fight(4);
		// Each expected width is the sheet's width split evenly over its tiles in integer
		// division: 380 / 5 = 76 px per jump frame.
		this.assertSheet("jumpSprite", 5, 380 / 5);
		this.assertSheet("kick1Sprite", 3, 336 / 3);
		this.fight(6);
		this.assertSheet("standSprite", 9, 693 / 9);
		this.assertSheet("beat1Sprite", 5, 650 / 5);
		this.assertSheet("beat2Sprite", 8, 896 / 8);
		this.assertSheet("beat3Sprite", 6, 606 / 6);
		this.fight(7);
		this.assertSheet("beat2Sprite", 4, 380 / 4);
		this.assertSheet("beat3Sprite", 8, 490 / 8);
		this.fight(8);
		this.assertSheet("hitSprite", 2, 176 / 2);
		this.assertSheet("hit2Sprite", 2, 170 / 2);
	}

	@Test
	public void boss4KicksOnlyWithinItsReach() throws Exception {
		this.fight(4);
		this.start(State.KICK1, "attackListener", 100);
		// At dy 0 Kira sits on the boss's centre and the kick costs her health; 100 px lower the
		// same kick costs nothing.
		assertFalse(this.play(0, State.STANDING).isEmpty());
		this.start(State.KICK1, "attackListener", 100);
		assertTrue("Kira far below is out of reach", this.play(100, State.STANDING).isEmpty());
	}

	@Test
	public void boss5KickChainHitsWithBothKicks() throws Exception {
		this.fight(5);
		this.start(State.KICK1, "attackListener", 100);
		// Boss 5's chain passes through KICK1 and then KICK2 before MOVE. Both must appear as
		// keys, so each kick landed.
		final Map<State, Integer> lost = this.play(0, State.MOVE);
		assertTrue(lost.containsKey(State.KICK1));
		assertTrue(lost.containsKey(State.KICK2));
	}

	@Test
	public void boss6FirstSkillLeadsToTheSecondWhichEnds() throws Exception {
		this.fight(6);
		this.start(State.SKILL1, "skillListener", 100);
		// play asserts its end state, so these two calls check that SKILL1 reaches SKILL2 and that
		// SKILL2 then reaches STANDING.
		this.play(0, State.SKILL2);
		this.play(0, State.STANDING);
	}

	@Test
	public void boss7HitsOnlyWithinItsReachAndDivesFromAFall() throws Exception {
		this.fight(7);
		this.start(State.PUNCH1, "attackListener", 100);
		assertFalse(this.play(0, State.MOVE).isEmpty());
		this.start(State.PUNCH1, "attackListener", 100);
		assertTrue("Kira far below is out of reach", this.play(100, State.MOVE).isEmpty());

		// A fall is staged by hand: airborne with a y velocity of 5, then the private fall method
		// runs. It must switch to BEAT3, whose dive then costs Kira health.
		this.boss.state = State.FALL;
		this.boss.isStand = false;
		this.boss.body.setLinearVelocity(0, 5);
		this.call("fall");
		assertEquals(State.BEAT3, this.boss.state);
		assertTrue(this.play(0, State.MOVE).containsKey(State.BEAT3));
	}

	/** Fires Boss7's skill facing left with its centre at x and Kira 234 px to its left; gives the projectile's speed. */
	private float projectileSpeed(final float x) throws ReflectiveOperationException {
		// Facing left with Kira 234 px to the left of its centre keeps her in front of the boss at
		// the same gap for any x.
		this.boss.direction = Character.LEFT_DIRECTION;
		this.start(State.SKILL1, "skillListener", 110);
		final AnimatedSprite sprite = this.boss.getMainSprite();
		sprite.setPosition(x - sprite.getWidth() / 2, sprite.getY());
		final Kira kira = this.game.mainChar;
		kira.mainSprite.setPosition(x - 234 - kira.mainSprite.getWidth() / 2, kira.mainSprite.getY());
		// Steps at most 50 updates of 0.05 s and stops once tile 6 shows; the skill body's
		// velocity is read at that point.
		for (int i = 0; i < 50 && sprite.getCurrentTileIndex() != 6; i++) {
			sprite.onUpdate(0.05f);
		}
		return GameDriver.<Body> field(this.boss, "skillBody").getLinearVelocity().x;
	}

	@Test
	public void boss7ProjectileSpeedFollowsTheGapAlone() throws Exception {
		this.fight(7);
		final float speed = this.projectileSpeed(384);
		// A negative x velocity points left, towards Kira. Centres 384 and 1184 keep the same 234
		// px gap, so equal speeds show that the speed does not depend on where the boss stands.
		assertTrue(speed < 0);
		assertEquals(speed, this.projectileSpeed(1184), 0.01);
	}
}
