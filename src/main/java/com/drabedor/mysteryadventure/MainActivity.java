/*
 * Runs the game as an AndEngine activity. onCreate restores the level and progress flags from
 * SharedPreferences, the engine gets a fixed 480x320 landscape camera, and the first scene is the
 * menu. mySttScene records which scene is showing; the back key reads it, and buyLife and
 * askToContinue prompt over the game. isDialog and isAsk stop a second prompt from opening while
 * one is up. Each prompt path also sends message 200 to the handler, which loads and shows an
 * interstitial ad. saveData writes the same four keys that onCreate reads.
 */
package com.drabedor.mysteryadventure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.drabedor.screenmanager.SceneSwitcher;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MainActivity extends SimpleBaseGameActivity {
	private static final byte REG_GAME = 1;
	private static final byte BUY_LIFE = 4;
	private static final byte BUY_ROCK = 3;
	private static final byte BUY_DEFENCE = 2;
	public static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static final String PREFS_NAME = "SavedGame";
	public static final int SCENE_ENDING = 30;
	public static final int SCENE_HELP = 25;
	public static final int SCENE_MENU = 20;
	public static final int SCENE_GAME_STORY = 15;
	public static final int SCENE_SHOP = 10;
	public static final int SCENE_GAME = 5;
	public static final int SCENE_START = 0;
	/**
	 * The resource groups that this game builds; Resource creates each group it is given.
	 */
	public Resource resource = new Resource(Resource.CHARACTER, Resource.FONT, Resource.AVATAR,
			Resource.MAP, Resource.ITEM, Resource.CONTROL, Resource.MUSIC, Resource.MENUGAME, Resource.MENU,
			Resource.ENEMY);
	/**
	 * Read from and written to the "register" key; static, so it is shared across activity
	 * instances.
	 */
	public static int infoRegister;
	public MenuGame myMenuGame;
	/**
	 * Logical resolution used by the camera and every layout position, such as the menu buttons at
	 * y=260; FillResolutionPolicy stretches it to the real screen.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 320;
	/**
	 * Holds one of the SCENE_ constants; onBackPressed1 reacts only to SCENE_MENU and SCENE_GAME.
	 */
	public int mySttScene;
	public static int DEVICE_WIDTH, DEVICE_HEIGHT;
	public static BoundCamera mCamera;
	/**
	 * True while one of this class's dialogs is open, which makes onBackPressed1 do nothing; every
	 * dialog button sets it back to false.
	 */
	public boolean isDialog = false;
	// remaining revives
	public int countReset = 3;
	/**
	 * Message 200 builds a fresh interstitial each time. Its first ad is shown as soon as it loads;
	 * once opened the next one is requested with the same adRequest, so adRequest must be assigned
	 * before any load completes, and that one is not shown on load.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs on the thread that created the activity, since the handler is built with it; a
			// new InterstitialAd and listener are made on each message, so the isShown flag starts
			// fresh each time.
			case 200:
				interstitialAd = new InterstitialAd(MainActivity.this);
				interstitialAd.setAdUnitId(AD_UNIT_ID);
				interstitialAd.setAdListener(new AdListener() {
					private boolean isShown;

					@Override
					public void onAdLoaded() {
						if (!isShown) {
							isShown = true;
							interstitialAd.show();
						}
						super.onAdLoaded();
					}

					@Override
					public void onAdOpened() {
						interstitialAd.loadAd(adRequest);
					}

				});

				adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
						.build();
				interstitialAd.loadAd(adRequest);
				break;
			}
		}
	};
	public AdRequest adRequest;
	 private boolean isAsk1;

	private boolean isAsk;
	protected String buttonOK;
	public GameScreen myGameScreen;
	public boolean isEndGame;
	// save progress
	public static int isDefence;
	public static int isRestore;
	public InterstitialAd interstitialAd;
	public Loading myLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults apply when nothing is saved yet: level 1, every other value 0. The keys must
		// match those in saveData.
		SharedPreferences myStore = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		infoLevel = myStore.getInt("level", 1);
		infoRegister = myStore.getInt("register", 0);
		isDefence = myStore.getInt("defence", 0);
		isRestore = myStore.getInt("restore", 0);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Static so MenuGame and other screens can reach the camera as MainActivity.mCamera.
		MainActivity.mCamera = new BoundCamera(0, 0,
				MainActivity.CAMERA_WIDTH, MainActivity.CAMERA_HEIGHT);
		// The first argument asks for full screen; LANDSCAPE_SENSOR lets the landscape view flip
		// with the device.
		EngineOptions mEngineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(),
				this.mCamera);
		mEngineOptions.getTouchOptions().setNeedsMultiTouch(true);
		mEngineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return mEngineOptions;
	}

	@Override
	protected void onCreateResources() {
		// The menu group must be loaded before MenuGame.onLoadScene reads its background and
		// button regions.
		resource.menu.loadResource(this);
		resource.characterResource.loadResource(this);
		resource.map.loadResource(this);

		resource.control.loadResource(this);
		resource.myMusic.loadResource(this);
		// Physical display size in pixels, kept apart from the logical camera size.
		DEVICE_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		DEVICE_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		myMenuGame = new MenuGame(this, MainActivity.CAMERA_WIDTH,
				MainActivity.CAMERA_HEIGHT);
		myMenuGame.onLoadResources(this);
	}

	@Override
	protected Scene onCreateScene() {
		// Set before the menu scene is returned, so the first back press offers to exit.
		mySttScene = MainActivity.SCENE_MENU;
		return myMenuGame.onLoadScene(this);
	}

	@Override
	public Engine getEngine() {
		return mEngine;
	}

	public BoundCamera getCamera() {
		return mCamera;
	}

	public static boolean canBack = true;

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back khi ở main game
		boolean result = true;
		// Only the down event of the back key is consumed and returns true; any other key or
		// action goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// canBack is forced true only on the game and menu scenes; on any other scene it
				// keeps its last value.
				if (mySttScene == MainActivity.SCENE_GAME
						|| mySttScene == MainActivity.SCENE_MENU) {
					canBack = true;
				}
				this.onBackPressed1();

			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onBackPressed1() {
		// Nothing happens when canBack is false, a dialog is already open, or the scene is neither
		// menu nor game.
		if (canBack && !isDialog) {
			switch (mySttScene) {
			case SCENE_MENU: {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				isDialog = true;
				builder2.setMessage("Do you want to exit the game? ?")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										isDialog = false;
										// Ends the whole process at once rather than finishing the
										// activity.
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}
								});
				builder2.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								isDialog = false;
							}
						});
				AlertDialog alert2 = builder2.create();
				alert2.show();
			}
				break;
			case SCENE_GAME: {
				// thong bao khi back
				getEngine().getScene().setIgnoreUpdate(true);
				isDialog = true;
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setMessage("Back to the menu ?")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										isDialog = false;
										// The defence and restore flags are cleared before
										// saveData, so they are stored as 0 while the level is
										// kept.
										MainActivity.this.resetInfo();
										// The camera is freed from the player and recentred at
										// (240,160) with no HUD, so the menu draws from the
										// origin.
										mCamera.setChaseEntity(null);
										mCamera.setCenter(CAMERA_WIDTH / 2,
												CAMERA_HEIGHT / 2);
										mCamera.setHUD(null);
										saveData();
										myLoading = new Loading(
												MainActivity.this,
												MainActivity.CAMERA_WIDTH,
												MainActivity.CAMERA_HEIGHT);
										myLoading
												.onLoadResources(MainActivity.this);
										Scene loadingScene = myLoading
												.onLoadScene(MainActivity.this);
										SceneSwitcher
												.switchScene(
														MainActivity.this,
														myMenuGame,
														loadingScene,
														myLoading, true);
										// Set after the switch, so the next back press offers to
										// exit.
										mySttScene = MainActivity.SCENE_MENU;
									}
								});
				builder1.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								isDialog = false;
								getEngine().getScene().setIgnoreUpdate(false);
							}
						});
				AlertDialog alert1 = builder1.create();
				alert1.show();
				break;
			}
			}
		}
	}

	public void saveData() {
		SharedPreferences myStore = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = myStore.edit();
		editor.putInt("level", infoLevel);
		editor.putInt("register", infoRegister);
		editor.putInt("defence", isDefence);
		editor.putInt("restore", isRestore);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * One Toast is reused and its text replaced, so quick calls update the visible toast instead
	 * of queueing new ones. It shows centred.
	 */
	public void showToast(final String messages) {
		// A Toast must be handled on the UI thread; posting there lets game-thread code call this
		// method.
		runOnUiThread(new Runnable() {
			public void run() {
				if (toast != null) {
					toast.setText(messages);
					toast.setDuration(200);
					toast.show();
				} else {
					toast = Toast.makeText(MainActivity.this, messages, 200);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}

		});
	}

	public void buyLife() {// khi bi chet
		// isAsk ignores repeated death calls while the prompt is pending; either button clears it.
		if (!isAsk) {
			isAsk = true;
			// bung quang cao khi chet
			Log.e(">>>>>>>>>>>>", "bung ads khi chet");
			handler.sendMessage(handler.obtainMessage(200));
			// The dialog is built on the UI thread because the caller may be on the engine's
			// update thread.
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setCancelable(false);
					isDialog = true;
					// Yes is offered only while countReset is above 0.
					builder.setMessage("You have " + countReset
							+ " turn(s) to revive ?");
					buttonOK = "Yes";

					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// No clears the defence and restore flags and leaves to the
									// menu through the game screen.
									resetInfo();
									myGameScreen.outToMenu();
									dialog.cancel();
									isDialog = false;
									isAsk = false;
								}

							});
					if (countReset > 0)
						builder.setPositiveButton(buttonOK,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										myGameScreen.mainChar.resetGoku();
										myGameScreen.enemy.resetCharacter();
										// For example, starting from 3, three revives bring
										// countReset to 0; nothing here sets it back up.
										countReset--;
										dialog.cancel();
										isDialog = false;
										isAsk = false;
									}
								});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}

	public void resetInfo() {
		// The level and countReset are left unchanged.
		isDefence = 0;
		isRestore = 0;
	}

	Toast toast;
	public int infoLevel;

	@Override
	public synchronized void onResumeGame() {
		try {
			// Volume goes back to full on resume and to 0 on pause; exceptions from the managers
			// are ignored so that the super call still runs.
			mEngine.getSoundManager().setMasterVolume(1.0f);
			mEngine.getMusicManager().setMasterVolume(1.0f);
		} catch (final Exception e) {

		}
		super.onResumeGame();
	}

	@Override
	public synchronized void onPauseGame() {
		try {
			mEngine.getSoundManager().setMasterVolume(0.0f);
			mEngine.getMusicManager().setMasterVolume(0.0f);
		} catch (final Exception e) {

		}
		super.onPauseGame();
	}

	public void askToContinue() {
		// Same isAsk and isDialog guard and the same ad message as buyLife, but shown when a level
		// ends.
		if (!isAsk) {
			isAsk = true;
			Log.e(">>>>>", "bung quang cao khi qua level");
			handler.sendMessage(handler.obtainMessage(200));
			runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setCancelable(false);
					isDialog = true;
					builder.setMessage("Do you want to continue ?");
					buttonOK = "Yes";

					builder.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// No checks for a null game screen; Yes does not.
									if (myGameScreen != null) {
										myGameScreen.outToMenu();

									}
									dialog.cancel();
									isDialog = false;
									isAsk = false;
								}

							});
					builder.setPositiveButton(buttonOK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isDialog = false;
									// Yes moves to the next level, for example from 2 to 3,
									// rebuilds it in the existing game screen, then saves so
									// Continue resumes at 3.
									infoLevel++;
									myGameScreen.createNewGame(infoLevel);
									saveData();
									isAsk = false;

								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}// end AskToContinue
}
