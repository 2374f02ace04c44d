package com.drabedor.mysteryadventure;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches MainActivity under Robolectric and plays it as a player does: touches, keys, dialogs. */
public class GameDriver {
	/**
	 * Camera coordinates on a 480 by 320 screen.
	 */
	public static final float PAD_LEFT_X = 21, PAD_RIGHT_X = 107, PAD_CENTRE_X = 64;
	public static final float PAD_UP_Y = 203, PAD_CENTRE_Y = 246, PAD_DOWN_Y = 289;
	public static final float NEW_GAME_X = 110, CONTINUE_X = 310, MENU_BUTTON_Y = 290;
	public static final float ATTACK_X = 428, ATTACK_Y = 281, SKILL_X = 448, SKILL1_Y = 216, SKILL2_Y = 151;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	/** Launches the app with the given level saved, as after an earlier game. */
	public GameDriver(final int savedLevel) {
		// commit writes at once, so the activity built next reads this level on creation.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, 0).edit()
				.putInt("level", savedLevel).commit();
		this.controller = Robolectric.buildActivity(MainActivity.class).setup();
		this.activity = this.controller.get();
		this.idle(100);
	}

	public void idle(final long millis) {
		// Advances the main looper's clock, which runs the engine ticks. The wall clock does not
		// move, so code timed by it needs a real Thread.sleep as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View surface() {
		return ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends one touch action at camera coordinates (480x320) on the game's surface. */
	public void touch(final int action, final float x, final float y) {
		final View surface = this.surface();
		final long now = SystemClock.uptimeMillis();
		// Scaled from the camera to the surface's pixels. For example, x 110 on a 960 px wide
		// surface becomes 220.
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * surface.getWidth() / 480f,
				y * surface.getHeight() / 320f, 0));
	}

	public void tap(final float x, final float y) {
		this.touch(MotionEvent.ACTION_DOWN, x, y);
		this.touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Holds the pad at a point for the given time, then lets go. */
	public void holdPad(final float x, final float y, final long millis) {
		this.touch(MotionEvent.ACTION_DOWN, x, y);
		this.idle(millis);
		this.touch(MotionEvent.ACTION_UP, x, y);
	}

	public Scene scene() {
		return this.activity.getEngine().getScene();
	}

	/** Idles until a scene switch has replaced the given scene and finished loading its target. */
	public Scene awaitNewScene(final Scene before) throws InterruptedException {
		// 500 rounds of at least 25 ms give the switch over 12 s.
		for (int i = 0; i < 500; i++) {
			this.idle(20);
			// The loading scene also differs from the one before, so only once the loader thread
			// is gone is the target loaded.
			if (this.scene() != before && !switching()) {
				// The switch's last step runs on the next tick; a fight's boss starts acting 40 ms of
				// wall-clock time after its scene was built.
				this.idle(40);
				Thread.sleep(60);
				return this.scene();
			}
			Thread.sleep(5);
		}
		throw new AssertionError("the scene switch did not finish");
	}

	private static boolean switching() {
		// getAllStackTraces lists only live threads.
		for (final Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("SceneSwitcher".equals(thread.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Taps a menu button, waits for the fight it starts, sets whether the boss acts and lets both
	 * fighters land.
	 */
	public GameScreen startFight(final float buttonX, final boolean bossActive) throws InterruptedException {
		final Scene menu = this.scene();
		this.tap(buttonX, MENU_BUTTON_Y);
		final Scene fight = this.awaitNewScene(menu);
		assertTrue(fight == this.activity.myGameScreen.getScene());
		// Set only after the switch, once the fight's enemy exists. false keeps the boss still.
		this.activity.myGameScreen.enemy.setActive(bossActive);
		// A second lets both fighters land.
		this.idle(1000);
		return this.activity.myGameScreen;
	}

	public void pressBack() {
		// Calls onKeyDown directly, with no view dispatch.
		this.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		this.idle(20);
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String message(final AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	public void click(final AlertDialog dialog, final int which) {
		dialog.getButton(which).performClick();
		// The dialog hands the click on through the main looper; no engine tick runs here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void clickYes(final AlertDialog dialog) {
		this.click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	public void clickNo(final AlertDialog dialog) {
		this.click(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

	/** Ends this launch so that its engine stops ticking. */
	public void close() {
		this.controller.pause().stop().destroy();
	}

	/** Reads a private field of one of the game's objects. */
	@SuppressWarnings("unchecked")
	public static <T> T field(final Object owner, final String name) throws ReflectiveOperationException {
		// Only fields declared on the owner's runtime class are found. A field of a superclass
		// throws NoSuchFieldException.
		final java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	public int savedLevel() {
		return this.activity.getSharedPreferences(MainActivity.PREFS_NAME, 0).getInt("level", -1);
	}
}
