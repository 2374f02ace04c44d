/*
 * Implements the scene lifecycle with empty resource hooks and a scene builder that supplies no
 * Scene.
 */
package com.drabedor.screenmanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public class LoadingScene implements IScenePattern {

	@Override
	public void onLoadResources(BaseGameActivity mBaseGameActivity) {

	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGameActivity) {
		// Returns null, so callers receive no Scene object from this implementation.
		return null;

	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGameActivity) {

	}

	public void onResume() {
	}
	
}
