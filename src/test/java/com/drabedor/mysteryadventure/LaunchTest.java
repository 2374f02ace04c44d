/*
 * Checks a launch and the menu without a fight: loading the saved level, the 480x320 camera and
 * each resource group, saving progress for the next launch, the exit dialog on Back, and muting on
 * pause. GameDriver writes the saved level to the preferences before it launches, so each test
 * begins from a known store.
 */
package com.drabedor.mysteryadventure;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchLoadsSavedProgressAndShowsTheMenu() {
		final GameDriver driver = new GameDriver(5);
		final MainActivity activity = driver.activity;
		assertEquals(5, activity.infoLevel);
		assertEquals(480, MainActivity.mCamera.getWidth(), 0);
		assertEquals(320, MainActivity.mCamera.getHeight(), 0);
		// One region or sound from each resource group shows that the group was loaded at launch.
		assertNotNull(activity.resource.menu.region[Resource.Menu.NEWGAME]);
		assertNotNull(activity.resource.characterResource.region[Resource.Character.STAND]);
		assertNotNull(activity.resource.map.region[Resource.Map.MAP8BG]);
		assertNotNull(activity.resource.control.region[Resource.Control.MANA]);
		assertNotNull(activity.resource.myMusic.slash);
		assertNotNull(driver.scene());
		assertEquals(MainActivity.SCENE_MENU, activity.mySttScene);
	}

	@Test
	public void saveDataWritesWhatTheNextLaunchReads() {
		final GameDriver driver = new GameDriver(1);
		// Values are set and saved, then the statics are zeroed, so the next launch can only get
		// them back by reading the store.
		driver.activity.infoLevel = 6;
		MainActivity.infoRegister = 1;
		MainActivity.isDefence = 1;
		MainActivity.isRestore = 1;
		driver.activity.saveData();
		MainActivity.infoRegister = MainActivity.isDefence = MainActivity.isRestore = 0;

		final SharedPreferences store = driver.activity.getSharedPreferences(MainActivity.PREFS_NAME, 0);
		assertEquals(6, store.getInt("level", 0));
		// A second activity, launched in the same test, must read back what saveData wrote.
		final MainActivity next = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(6, next.infoLevel);
		assertEquals(1, MainActivity.infoRegister);
		assertEquals(1, MainActivity.isDefence);
		assertEquals(1, MainActivity.isRestore);
	}

	@Test
	public void firstRunStartsAtLevelOne() {
		// No GameDriver runs here, so no level was stored before this launch and level 1 is the
		// default.
		final MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, activity.infoLevel);
	}

	@Test
	public void backInTheMenuAsksToExitAndOkEndsTheProcess() {
		final GameDriver driver = new GameDriver(1);
		driver.pressBack();
		final AlertDialog dialog = GameDriver.latestDialog();
		assertEquals("Do you want to exit the game? ?", GameDriver.message(dialog));
		// A second Back while the dialog shows must not open another one.
		driver.pressBack();
		assertSame("no second dialog while one shows", dialog, GameDriver.latestDialog());

		driver.clickNo(dialog);
		assertFalse(dialog.isShowing());
		// No closes the dialog and leaves the process alive; the next Back asks again with a new
		// dialog.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		driver.pressBack();
		final AlertDialog again = GameDriver.latestDialog();
		assertNotSame(dialog, again);
		driver.clickYes(again);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void pauseMutesAndResumeRestoresTheVolumes() {
		final GameDriver driver = new GameDriver(1);
		// Pausing sets both master volumes to 0, and resuming sets them back to 1.
		driver.controller.pause();
		assertEquals(0, driver.activity.getEngine().getSoundManager().getMasterVolume(), 0);
		assertEquals(0, driver.activity.getEngine().getMusicManager().getMasterVolume(), 0);
		driver.controller.resume();
		assertEquals(1, driver.activity.getEngine().getSoundManager().getMasterVolume(), 0);
		assertEquals(1, driver.activity.getEngine().getMusicManager().getMasterVolume(), 0);
	}
}
