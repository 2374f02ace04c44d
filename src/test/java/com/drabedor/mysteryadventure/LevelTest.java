/*
 * Plays whole fights through GameDriver, whose idle calls let the game tick on the main looper,
 * and checks what each outcome leads to. A test starts a fight at a level, moves or hits the boss
 * and Kira directly, waits a fixed game time, and then asserts on the health bars, the latest
 * dialog, the saved level and the scene or menu state that follows. Tests also write shared
 * statics such as MainActivity.isRestore and read MainActivity.mCamera, so each one sets up what
 * it needs itself.
 */
package com.drabedor.mysteryadventure;

import static com.drabedor.mysteryadventure.GameDriver.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Set;

import com.drabedor.character.Boss2;
import com.drabedor.character.Kira;
import com.drabedor.character.State;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/** Kills the boss: one hit takes its health to zero, and a boss at zero health dies on the next. */
	private static void killBoss(final GameScreen game) {
		game.enemy.receiveDamage(100000);
		// VICTORY on Kira is taken as the sign that the boss has died, so the second hit lands
		// only when the first one merely emptied its health.
		if (game.mainChar.getState() != State.VICTORY) {
			game.enemy.receiveDamage(100000);
		}
	}

	@Test
	public void eachBossChasesHitsKiraAndDies() throws InterruptedException {
		// Levels 1 to 8 each get a fresh driver, closed at the end of the round, and the boss
		// class name must match the level, for example Boss3 on level 3.
		for (int level = 1; level <= 8; level++) {
			final GameDriver driver = new GameDriver(level);
			final GameScreen game = driver.startFight(CONTINUE_X, false);
			assertEquals("Boss" + level, game.enemy.getClass().getSimpleName());
			// The boss is placed at x 416 and left to settle for 1.5 seconds, so it has to move to
			// reach Kira once it is made active.
			game.enemy.setPosition(416, 200);
			driver.idle(1500);
			final int health = game.mainChar.infoHealth;
			float nearest = Float.MAX_VALUE;
			game.enemy.setActive(true);
			// Polls in 100 ms steps, at most 300 times (30 seconds of game time), and stops only
			// once the boss has come within 120 units and Kira's health has also changed.
			for (int i = 0; i < 300 && (nearest > 120 || game.mainChar.infoHealth == health); i++) {
				driver.idle(100);
				nearest = Math.min(nearest, Math.abs(game.enemy.getCenX() - game.mainChar.getCenX()));
			}
			assertTrue("Boss" + level + " comes at Kira", nearest <= 120);
			// The health bar is 117 wide at HEALTH_MAX, so 117 * health / HEALTH_MAX is the width
			// it had at the start, cut to an integer; a bar that is still narrower proves a hit.
			assertTrue("Boss" + level + " hits Kira", game.gokuBlood.getWidth() < 117 * health / Kira.HEALTH_MAX);

			// The boss is stopped before the kill, so the win is not mixed with a boss attack
			// still under way.
			game.enemy.setActive(false);
			driver.idle(1500);
			killBoss(game);
			// The boss bar is empty at once, but the boss goes inactive and Kira reaches VICTORY
			// only after the game has ticked.
			assertEquals(0, game.enemyBlood.getWidth(), 0);
			driver.idle(100);
			assertFalse(game.enemy.isActive);
			assertEquals(State.VICTORY, game.mainChar.getState());
			driver.close();
		}
	}

	@Test
	public void aWonLevelAsksToGoOnYesLoadsTheNextAndNoGoesToTheMenu() throws Exception {
		final GameDriver driver = new GameDriver(1);
		// Reads the private loaded sets of the texture and font managers; their sizes on the menu
		// are the baseline that the end of the test compares with.
		final Set<?> textures = field(driver.activity.getTextureManager(), "mTexturesLoaded");
		final Set<?> fonts = field(driver.activity.getFontManager(), "mFontsLoaded");
		final int menuTextures = textures.size(), menuFonts = fonts.size();
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		killBoss(game);
		driver.idle(3000);
		final AlertDialog dialog = latestDialog();
		assertEquals("Do you want to continue ?", message(dialog));

		driver.clickYes(dialog);
		// Waits until the driver's scene differs from the first fight's scene, and then stops the
		// new boss so that idling does not hurt Kira.
		driver.awaitNewScene(game.getScene());
		driver.activity.myGameScreen.enemy.setActive(false);
		driver.idle(1000);
		assertSame(driver.activity.myGameScreen.getScene(), driver.scene());
		assertTrue(driver.activity.myGameScreen.enemy instanceof Boss2);
		assertEquals(2, driver.savedLevel());

		final Scene second = driver.scene();
		final Kira kira = driver.activity.myGameScreen.mainChar;
		// Holding the pad up makes Kira jump; the loop waits up to 100 steps of 20 ms for FALL, so
		// the boss is killed while Kira is in the air.
		driver.holdPad(PAD_CENTRE_X, PAD_UP_Y, 60);
		for (int i = 0; i < 100 && kira.getState() != State.FALL; i++) {
			driver.idle(20);
		}
		assertEquals("the boss dies while Kira falls", State.FALL, kira.getState());
		killBoss(driver.activity.myGameScreen);
		driver.idle(3000);
		// A second win must open a new dialog, not leave the first one showing.
		assertNotSame(dialog, latestDialog());
		assertEquals("Do you want to continue ?", message(latestDialog()));
		driver.clickNo(latestDialog());
		driver.awaitNewScene(second);
		assertEquals(MainActivity.SCENE_MENU, driver.activity.mySttScene);
		// Going back to the menu takes the fight's HUD off the shared camera.
		assertNull(MainActivity.mCamera.getHUD());
		assertEquals("the fights and loading screens left no texture loaded", menuTextures, textures.size());
		assertEquals(menuFonts, fonts.size());
	}

	@Test
	public void winningLevelEightShowsTheEndingForFourSeconds() throws Exception {
		final GameDriver driver = new GameDriver(8);
		final GameScreen game = driver.startFight(CONTINUE_X, false);
		killBoss(game);
		// Winning level eight leads straight to the menu, with no dialog, while the ending text is
		// shown and both menu buttons are hidden.
		final Scene menu = driver.awaitNewScene(game.getScene());
		final MenuGame menuGame = driver.activity.myMenuGame;
		final ButtonSprite newGame = field(menuGame, "mMenuBeginButton");
		assertFalse(newGame.isVisible());
		assertFalse(GameDriver.<ButtonSprite> field(menuGame, "mMenuContButton").isVisible());
		assertTrue(GameDriver.<Text> field(menuGame, "firstIntroduceViet").isVisible());
		// Tapping where New Game sits must not leave the menu scene while the button is hidden.
		driver.tap(NEW_GAME_X, MENU_BUTTON_Y);
		driver.idle(100);
		assertSame("hidden buttons do not start a game", menu, driver.scene());

		// After four more seconds the ending text is gone, the buttons are back, and the menu is
		// in its play state.
		driver.idle(4000);
		assertTrue(newGame.isVisible());
		assertFalse(GameDriver.<Text> field(menuGame, "firstIntroduceViet").isVisible());
		assertEquals(MenuGame.MENU_PLAY, menuGame.menuState);
	}

	@Test
	public void deathOffersARevivalYesRestoresBothAndNoGoesToTheMenu() throws InterruptedException {
		final GameDriver driver = new GameDriver(1);
		final GameScreen game = driver.startFight(NEW_GAME_X, false);
		final Kira kira = game.mainChar;
		driver.idle(500);
		// Damage equal to HEALTH_MAX empties full health in one hit, which stops the boss and
		// empties Kira's bar.
		kira.receiveDamage(Kira.HEALTH_MAX);
		assertEquals(State.DIE, kira.getState());
		assertFalse(game.enemy.isActive);
		assertEquals(0, game.gokuBlood.getWidth(), 0);
		driver.idle(1000);
		final AlertDialog dialog = latestDialog();
		assertEquals("You have 3 turn(s) to revive ?", message(dialog));

		driver.clickYes(dialog);
		assertEquals(Kira.HEALTH_MAX, kira.infoHealth);
		assertEquals(117, game.gokuBlood.getWidth(), 0);
		assertTrue(game.enemy.isActive);
		// Accepting the revival restores both Kira's health and the active boss, and leaves
		// countReset at 2 after an offer of 3.
		assertEquals(2, driver.activity.countReset);
		driver.idle(1000);
		assertEquals(State.STANDING, kira.getState());

		// These are set by hand to reach the case with no revival left, where the dialog offers 0
		// and hides its yes button.
		MainActivity.isRestore = 1;
		driver.activity.countReset = 0;
		kira.receiveDamage(Kira.HEALTH_MAX);
		driver.idle(1000);
		assertEquals("You have 0 turn(s) to revive ?", message(latestDialog()));
		assertNotEquals("no revive is left", View.VISIBLE,
				latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		driver.clickNo(latestDialog());
		driver.awaitNewScene(game.getScene());
		// Choosing no returns to the menu and clears isRestore.
		assertEquals(0, MainActivity.isRestore);
		assertEquals(MainActivity.SCENE_MENU, driver.activity.mySttScene);
	}
}
