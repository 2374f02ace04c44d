/*
 * Shows a full-screen loading picture on a black background while SceneSwitcher changes scenes.
 * The constructor turns off the back key. onLoadResources must run before onLoadScene, because it
 * makes loadingRegion. onUnloadResoures frees the texture again.
 */
package com.drabedor.mysteryadventure;

import com.drabedor.screenmanager.IScenePattern;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class Loading implements IScenePattern {

	private MainActivity myActivity;
	private BitmapTextureAtlas loadingAtlas;
	private TiledTextureRegion loadingRegion;
	private Sprite loadingSprite;

	private int CAMERA_WIDTH, CAMERA_HEIGHT;
	private Random rd = new Random();

	public Loading(final MainActivity myGame, int pCameraWidth,
			int pCameraHeight) {
		this.myActivity = myGame;

		this.myActivity.canBack = false;
		this.CAMERA_WIDTH = this.myActivity.CAMERA_WIDTH;
		this.CAMERA_HEIGHT = this.myActivity.CAMERA_HEIGHT;

	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {
		// This base path is global to the factory, so it also applies to later asset loads
		// elsewhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		// A 420x300 atlas holds loading.png as one 1x1 tiled region at (0, 0).
		loadingAtlas = new BitmapTextureAtlas(myActivity.getTextureManager(),
				420, 300, TextureOptions.BILINEAR);
		loadingRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(loadingAtlas, myActivity.getAssets(),
						"loading.png", 0, 0, 1, 1);

		loadingAtlas.load();
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {

		// Clears the HUD and any chase target, and centres the camera with bounds off, so the
		// picture fills the view.
		myActivity.mCamera.setHUD(null);
		myActivity.mCamera.reset();
		myActivity.mCamera.setCenter(myActivity.CAMERA_WIDTH / 2,
				myActivity.CAMERA_HEIGHT / 2);
		myActivity.mCamera.setBoundsEnabled(false);
		myActivity.mCamera.setChaseEntity(null);
		Scene scene = new Scene();

		scene.setBackground(new Background(0, 0, 0));
		myActivity.mCamera.setChaseEntity(null);
		loadingSprite = new Sprite(0, 0, loadingRegion,
				myActivity.getVertexBufferObjectManager());
		scene.attachChild(loadingSprite);
		loadingSprite.setSize(myActivity.CAMERA_WIDTH,
				myActivity.CAMERA_HEIGHT);
		// This background replaces the black one set above. The sprite is also attached and
		// stretched to the camera size.
		scene.setBackground(new SpriteBackground(loadingSprite));

		return scene;
	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {
		// Any sprite still using loadingRegion loses its texture after this.
		loadingAtlas.unload();
	}

}
