/*
 * Plays whole fights through the menu and the on-screen controls: starting a new game or
 * continuing one, moving, jumping and kicking with the pad, the attack combo and both skills
 * against a nearby boss, and pausing with Back. GameDriver taps camera coordinates and advances
 * the main looper. Some waits also sleep, because mana regeneration and the boss's start follow
 * wall-clock time. Assertions read game state directly, such as the blood bar widths, where 117 px
 * is a full bar.
 */
package com.drabedor.mysteryadventure;

import static com.drabedor.mysteryadventure.GameDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.MotionEvent;

import com.drabedor.character.Boss1;
import com.drabedor.character.Boss5;
import com.drabedor.character.Kira;
import com.drabedor.character.State;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightTest {

	@Test
	public void newGameStartsLevelOneFromTheMap() throws Exception {
		final GameDriver driver = new GameDriver(3);
		// Both flags start at 1 so the new game can be seen to reset them to 0.
		MainActivity.isDefence = 1;
		MainActivity.isRestore = 1;
		final Scene menu = driver.scene();
		// New Game is tapped with level 3 saved, yet the fight must be level 1.
		driver.tap(NEW_GAME_X, MENU_BUTTON_Y);
		driver.idle(20);
		// 20 ms after the tap the loading scene already shows and canBack is false while it loads.
		final Scene loading = driver.scene();
		assertNotSame(menu, loading);
		assertFalse(MainActivity.canBack);
		final Scene fight = driver.awaitNewScene(menu);
		final GameScreen game = driver.activity.myGameScreen;

		assertSame(game.getScene(), fight);
		assertEquals(1, driver.activity.infoLevel);
		assertEquals(0, MainActivity.isDefence);
		assertEquals(0, MainActivity.isRestore);
		assertEquals(MainActivity.SCENE_GAME, driver.activity.mySttScene);
		assertTrue(game.enemy instanceof Boss1);
		assertSame(game.keyHUD, MainActivity.mCamera.getHUD());
		assertEquals(117, game.gokuBlood.getWidth(), 0);
		assertEquals(117, game.enemyBlood.getWidth(), 0);
		assertNotNull("the interstitial was requested", driver.activity.adRequest);
		// The listener the activity set on its interstitial is kept. The ad is then replaced by
		// one that only counts show calls, so the listener's shows reach the counter.
		final AdListener listener = field(driver.activity.interstitialAd, "mAdListener");
		final int[] shown = new int[1];
		driver.activity.interstitialAd = new InterstitialAd(driver.activity) {
			@Override
			public void show() {
				shown[0]++;
			}
		};
		// A load shows the ad once; after it has opened, a further load shows nothing.
		listener.onAdLoaded();
		listener.onAdOpened();
		listener.onAdLoaded();
		assertEquals("an opened ad shows no further ad", 1, shown[0]);

		driver.idle(1000);
		// Kira stands on the map's ground (y 288) where the map's goku object puts her (x 96), the
		// boss starts at the enemy object (x 352) and walks towards her.
		assertEquals(288, game.mainChar.mainSprite.getY() + game.mainChar.mainSprite.getHeight(), 1);
		assertEquals(96, game.mainChar.getCenX(), 1);
		assertTrue(game.enemy.getCenX() < 330);
	}

	@Test
	public void continueStartsTheSavedLevel() throws Exception {
		final GameDriver driver = new GameDriver(5);
		final GameScreen game = driver.startFight(CONTINUE_X, true);
		assertEquals(5, driver.activity.infoLevel);
		assertTrue(game.enemy instanceof Boss5);
		final Sprite background = field(game, "background");
		assertSame(driver.activity.resource.map.region[Resource.Map.MAP5BG], field(background, "mTextureRegion"));
	}

	@Test
	public void padMovesJumpsAndKicks() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		final Kira kira = game.mainChar;
		// The body's resting height, compared after the jumps to show that Kira came back to the
		// ground.
		final float ground = kira.getCenBodyY();

		// Holding right keeps Kira walking right; letting go returns her to STANDING.
		driver.touch(MotionEvent.ACTION_DOWN, PAD_RIGHT_X, PAD_CENTRE_Y);
		driver.idle(300);
		assertEquals(State.MOVE, kira.getState());
		assertEquals(Kira.RIGHT_DIRECTION, kira.getDirection());
		driver.touch(MotionEvent.ACTION_UP, PAD_RIGHT_X, PAD_CENTRE_Y);
		driver.idle(200);
		assertEquals(State.STANDING, kira.getState());
		final float right = kira.getCenBodyX();
		// She starts near x 96, so past 150 means she walked right.
		assertTrue(right > 150);

		driver.holdPad(PAD_LEFT_X, PAD_CENTRE_Y, 300);
		assertEquals(Kira.LEFT_DIRECTION, kira.getDirection());
		assertTrue(kira.getCenBodyX() < right - 50);

		// A 60 ms press of up starts a jump. Holding up for 500 ms jumps again in the air, so that
		// peak is over 20 px higher, with a smaller y.
		driver.holdPad(PAD_CENTRE_X, PAD_UP_Y, 60);
		assertTrue(kira.isJump());
		final float single = peak(driver, kira);
		driver.holdPad(PAD_CENTRE_X, PAD_UP_Y, 500);
		assertTrue("up in the air jumps again", peak(driver, kira) < single - 20);
		// 1.5 s is left for her to fall back to the ground height taken at the start, within 1 px.
		driver.idle(1500);
		assertEquals(State.STANDING, kira.getState());
		assertEquals(ground, kira.getCenBodyY(), 1);

		// Down on the pad kicks with KICK3.
		driver.holdPad(PAD_CENTRE_X, PAD_DOWN_Y, 60);
		assertEquals(State.KICK3, kira.getState());
	}

	/** The highest point (least y) Kira's body reaches in the next second. */
	private static float peak(final GameDriver driver, final Kira kira) {
		// Starts from the current height and keeps the least y seen over 50 ticks of 20 ms.
		float top = kira.getCenBodyY();
		for (int i = 0; i < 50; i++) {
			driver.idle(20);
			top = Math.min(top, kira.getCenBodyY());
		}
		return top;
	}

	@Test
	public void attackComboHitsTheBossInRange() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		// At 160 the boss stands close to Kira, within the combo's reach.
		game.enemy.setPosition(160, 200);
		driver.idle(1000);

		driver.tap(ATTACK_X, ATTACK_Y);
		assertEquals(State.BEAT1, game.mainChar.getState());
		// Ten presses 150 ms apart keep the combo going; 1.5 s later it must have ended.
		for (int i = 0; i < 10; i++) {
			driver.idle(150);
			driver.tap(ATTACK_X, ATTACK_Y);
		}
		driver.idle(1500);
		assertEquals(State.STANDING, game.mainChar.getState());
		assertTrue(game.enemyBlood.getWidth() < 117);
	}

	@Test
	public void skillsSpendManaAndTheProjectileHitsTheBoss() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		final Kira kira = game.mainChar;
		// At 320 the boss stays ahead of Kira where the skill's projectile can reach it.
		game.enemy.setPosition(320, 200);
		driver.idle(1000);

		driver.tap(SKILL_X, SKILL1_Y);
		assertEquals(State.SKILL1, kira.getState());
		driver.idle(800);
		// The skill spends 200 mana; the 10 of slack allows for mana regenerated during the 800
		// ms.
		assertTrue(kira.infoMana <= Kira.MANA_MAX - 200 + 10);
		driver.idle(1200);
		assertEquals(State.STANDING, kira.getState());
		assertTrue("the projectile hit the boss", game.enemyBlood.getWidth() < 117);
		final int afterSkill = kira.infoMana;
		for (int i = 0; i < 20; i++) {
			// Mana regenerates by the wall clock.
			driver.idle(50);
			Thread.sleep(50);
		}
		// Over at least 1 s of wall clock the gain must exceed 5.
		assertTrue("mana regenerates", kira.infoMana > afterSkill + 5);

		driver.tap(SKILL_X, SKILL2_Y);
		assertEquals(State.SKILL2, kira.getState());
		final int before = kira.infoMana;
		driver.idle(1300);
		// Skill 2 also spends 200, with 13 of slack for regeneration over 1300 ms, and its
		// projectile sprite is visible afterwards.
		assertTrue(kira.infoMana <= before - 200 + 13);
		assertTrue("skill 2 launched the projectile", kira.effSkillSprite.isVisible());
	}

	/** Whether Kira's stand animation, 4 frames of 120 ms, shows another frame within 300 ms. */
	private static boolean standAnimationRuns(final GameDriver driver, final Kira kira) {
		// 15 ticks of 20 ms span 300 ms, more than two 120 ms frames, so a running animation must
		// change tile.
		final int frame = kira.mainSprite.getCurrentTileIndex();
		for (int i = 0; i < 15; i++) {
			driver.idle(20);
			if (kira.mainSprite.getCurrentTileIndex() != frame) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backInAFightPausesItAndOkGoesToTheMenu() throws InterruptedException {
		final GameDriver driver = new GameDriver(3);
		final GameScreen game = driver.startFight(CONTINUE_X, false);
		assertEquals(State.STANDING, game.mainChar.getState());
		// Back pauses the fight and asks before leaving; No resumes it.
		driver.pressBack();
		final AlertDialog dialog = latestDialog();
		assertEquals("Back to the menu ?", message(dialog));
		assertFalse("paused", standAnimationRuns(driver, game.mainChar));
		driver.clickNo(dialog);
		assertTrue("resumed", standAnimationRuns(driver, game.mainChar));

		driver.pressBack();
		// Set to 1 just before Yes, yet the stored defence value must be 0.
		MainActivity.isDefence = 1;
		driver.clickYes(latestDialog());
		// Yes switches back to the menu scene, removes the fight's HUD and keeps level 3 saved.
		final Scene menu = driver.awaitNewScene(game.getScene());
		assertSame(menu, driver.scene());
		assertEquals(MainActivity.SCENE_MENU, driver.activity.mySttScene);
		assertNull(MainActivity.mCamera.getHUD());
		assertEquals(3, driver.savedLevel());
		assertEquals(0, driver.activity.getSharedPreferences(MainActivity.PREFS_NAME, 0).getInt("defence", -1));
	}
}
