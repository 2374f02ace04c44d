/*
 * Builds the main menu scene: a background sized to the camera, a New Game button, a Continue
 * button and a hidden ending message. Each button runs on the update thread. It unloads the menu
 * font and any previous GameScreen, clears the progress flags, then switches to a new GameScreen
 * through a Loading scene. New Game first sets the level to 1, while Continue keeps the saved
 * level. When menuState is MENU_END, the buttons are hidden and the ending text shows for four
 * seconds, after which the normal menu returns.
 */
package com.drabedor.mysteryadventure;

import android.graphics.Color;

import com.drabedor.screenmanager.IScenePattern;
import com.drabedor.screenmanager.SceneSwitcher;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TickerText;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;

public class MenuGame implements IScenePattern {
	private MainActivity myActivity;
	public static final int MENU_PLAY = 1;
	public static final int MENU_END = 3;
	/**
	 * 0 and MENU_PLAY both give the normal menu; only MENU_END shows the ending text, and its
	 * timer then sets the value to MENU_PLAY.
	 */
	public int menuState = 0;

	public MenuGame(MainActivity activity, int pCameraWidth, int pCameraHeight) {
		myActivity = activity;

	}

	private Font font;

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		// load Font
		FontFactory.setAssetBasePath("");
		final ITexture fontIT = new BitmapTextureAtlas(
				myActivity.getEngine().getTextureManager(), 256, 256,
				TextureOptions.BILINEAR);
		font = FontFactory.createFromAsset(myActivity.getEngine()
				.getFontManager(), fontIT, myActivity.getAssets(),
				"UVNDaLat_R.ttf", 16, true, Color.WHITE);
		// onLoadResources must run before onLoadScene, which builds the TickerText from this font;
		// MainActivity calls them in that order.
		font.load();
	}

	private ButtonSprite mMenuBeginButton;
	private ButtonSprite mMenuContButton;

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		Scene scene = new Scene();
		// The camera must not keep following an entity left over from the game.
		MainActivity.mCamera.setChaseEntity(null);

		Sprite backGroundSprite = new Sprite(0, 0,
				myActivity.resource.menu.region[Resource.Menu.BACKGROUND],
				myActivity.getVertexBufferObjectManager());
		// set background
		scene.setBackground(new SpriteBackground(backGroundSprite));
		backGroundSprite.setSize(MainActivity.CAMERA_WIDTH,
				MainActivity.CAMERA_HEIGHT);

		mMenuBeginButton = new ButtonSprite(50, 260, (ITiledTextureRegion) myActivity.resource.menu.region[Resource.Menu.NEWGAME],
				myActivity.getEngine().getVertexBufferObjectManager());
		mMenuBeginButton
				.setOnClickListener(new ButtonSprite.OnClickListener() {
					@Override
					public void onClick(ButtonSprite pButtonSprite,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Hidden buttons are still registered touch areas, so this check keeps
						// them inert while the ending text is showing.
						if (mMenuBeginButton.isVisible()) {

							processNewGame();
						}
					}
				});
		// With the scale centre at the top-left, scaling keeps each button anchored at its
		// position, such as (50,260).
		mMenuBeginButton.setScaleCenter(0, 0);
		scene.attachChild(mMenuBeginButton);
		scene.registerTouchArea(mMenuBeginButton);
		mMenuBeginButton.setScale(backGroundSprite.getScaleX(),
				backGroundSprite.getScaleY());

		mMenuContButton = new ButtonSprite(210, 260, (ITiledTextureRegion) myActivity.resource.menu.region[Resource.Menu.CONTINUE],
				myActivity.getEngine().getVertexBufferObjectManager());
		mMenuContButton.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mMenuContButton.isVisible()) {
					processContGame();
				}
			}
		});
		mMenuContButton.setScaleCenter(0, 0);
		scene.attachChild(mMenuContButton);
		scene.registerTouchArea(mMenuContButton);
		mMenuContButton.setScale(backGroundSprite.getScaleX(),
				backGroundSprite.getScaleY());

		// The ending text appears at 50 characters per second, left-aligned.
		firstIntroduceViet = new TickerText(40, 270, font, introString1,
				new TickerText.TickerTextOptions(HorizontalAlign.LEFT, 50),
				myActivity.getEngine().getVertexBufferObjectManager());
		scene.attachChild(firstIntroduceViet);
		firstIntroduceViet.setVisible(false);
		if (menuState == MenuGame.MENU_END) {
			mMenuBeginButton.setVisible(false);
			mMenuContButton.setVisible(false);
			firstIntroduceViet.setVisible(true);

			// A one-shot 4-second timer (false means it does not reset), so the ending text shows
			// only once per scene build.
			scene.registerUpdateHandler(new TimerHandler(4, false,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							MenuGame.this.menuState = MENU_PLAY;
							firstIntroduceViet.setVisible(false);
							mMenuBeginButton.setVisible(true);
							mMenuContButton.setVisible(true);
						}
					}));

		} // End menutask
		return scene;
	}

	private String introString1 = "You have defeated all the opponents! Congratulations! \n        \t\tSee you on the next journey of Kira!";
	private Text firstIntroduceViet;

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
		font.unload();
	}

	private void processNewGame() {
		// Unloading and switching scenes are done on the update thread, between frames, not inside
		// the touch callback.
		myActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// The menu font is released here, so onLoadResources must run again before the
				// menu scene is rebuilt.
				MenuGame.this.onUnloadResoures(myActivity);
				if (myActivity.myGameScreen != null) {
					myActivity.myGameScreen.onUnloadResoures(myActivity);
				}
				myActivity.resetInfo();
				// The level is reset in memory only; it is saved at the next saveData call.
				myActivity.infoLevel = 1;
				myActivity.myGameScreen = new GameScreen(myActivity,
						myActivity.infoLevel);
				Loading loading = new Loading(myActivity,
						MainActivity.CAMERA_WIDTH, MainActivity.CAMERA_HEIGHT);
				loading.onLoadResources(myActivity);
				Scene loadingScene = loading.onLoadScene(myActivity);
				SceneSwitcher.switchScene(myActivity, myActivity.myGameScreen,
						loadingScene, loading, true);
				// Marks the game scene so the back key offers a return to the menu.
				myActivity.mySttScene = MainActivity.SCENE_GAME;
			}
		});
	}

	private void processContGame() {
		myActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				MenuGame.this.onUnloadResoures(myActivity);
				if (myActivity.myGameScreen != null) {
					myActivity.myGameScreen.onUnloadResoures(myActivity);
				}
				myActivity.resetInfo();
				// Continue uses infoLevel as restored in onCreate or advanced by askToContinue.
				myActivity.myGameScreen = new GameScreen(myActivity,
						myActivity.infoLevel);
				Loading loading = new Loading(myActivity,
						MainActivity.CAMERA_WIDTH, MainActivity.CAMERA_HEIGHT);
				loading.onLoadResources(myActivity);
				Scene loadingScene = loading.onLoadScene(myActivity);
				SceneSwitcher.switchScene(myActivity, myActivity.myGameScreen,
						loadingScene, loading, true);
				myActivity.mySttScene = MainActivity.SCENE_GAME;
			}
		});
	}
}
