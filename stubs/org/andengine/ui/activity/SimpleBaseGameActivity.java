package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

/**
 * Stand-in for the AndEngine engine: a game activity that creates its resources, then its first
 * scene, in two plain calls.
 */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {

	protected abstract void onCreateResources();

	protected abstract Scene onCreateScene();

	@Override
	protected void onCreateGame() {
		this.onCreateResources();
		this.mEngine.setScene(this.onCreateScene());
	}
}
