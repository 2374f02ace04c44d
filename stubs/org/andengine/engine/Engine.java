package org.andengine.engine;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

/**
 * Stand-in for the AndEngine engine. It draws nothing, but runs the game: while started it ticks
 * every TICK_MILLISECONDS on the main looper, the update thread here. A tick runs what was queued
 * with runOnUpdateThread before it began, then updates the scene and the camera with its HUD. Touches on the
 * surface are mapped onto the camera and go to the HUD first, then to the scene.
 */
public class Engine {
	public static final long TICK_MILLISECONDS = 20;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final Queue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile Scene mScene;
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (Engine.this.mRunning) {
				// Each tick passes a fixed 0.02 seconds, unlike AndEngine, which passes the time
				// measured since the last tick.
				Engine.this.onTickUpdate(TICK_MILLISECONDS / 1000f);
				Engine.this.mHandler.postDelayed(this, TICK_MILLISECONDS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mHandler.postDelayed(this.mTick, TICK_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mUpdateThreadRunnables.add(pRunnable);
	}

	private void onTickUpdate(final float pSecondsElapsed) {
		for (int i = this.mUpdateThreadRunnables.size(); i > 0; i--) {
			this.mUpdateThreadRunnables.poll().run();
		}
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * Takes a touch on a surface of the given size in pixels; the camera is stretched over the
	 * whole surface.
	 */
	public boolean onTouchEvent(final MotionEvent pMotionEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		final int pointerIndex = pMotionEvent.getActionIndex();
		final float cameraX = pMotionEvent.getX(pointerIndex) * this.mCamera.getWidth()
				/ (pSurfaceWidth > 0 ? pSurfaceWidth : this.mCamera.getWidth());
		final float cameraY = pMotionEvent.getY(pointerIndex) * this.mCamera.getHeight()
				/ (pSurfaceHeight > 0 ? pSurfaceHeight : this.mCamera.getHeight());
		final int action;
		switch (pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			action = TouchEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = TouchEvent.ACTION_MOVE;
			break;
		// Cancel and any other action become an up here, unlike AndEngine, which keeps
		// ACTION_CANCEL apart.
		default:
			action = TouchEvent.ACTION_UP;
			break;
		}
		final HUD hud = this.mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(new TouchEvent(action, cameraX, cameraY))) {
			return true;
		}
		final Scene scene = this.mScene;
		return scene != null && scene.onSceneTouchEvent(
				new TouchEvent(action, this.mCamera.getXMin() + cameraX, this.mCamera.getYMin() + cameraY));
	}
}
