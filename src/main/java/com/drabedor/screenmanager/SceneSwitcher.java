package com.drabedor.screenmanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Switches the engine to another screen through a loading screen: the loading scene shows at
 * once, the target loads its resources and builds its scene, then its scene replaces the loading
 * one on the update thread and the loading screen lets its resources go.
 */
public class SceneSwitcher {

	/**
	 * With pAsync the target loads on a thread of its own while the loading scene shows;
	 * otherwise it loads before this returns.
	 */
	public static void switchScene(final BaseGameActivity pActivity, final IScenePattern pTarget,
			final Scene pLoadingScene, final IScenePattern pLoading, final boolean pAsync) {
		// The loading scene goes up first so that it shows for the whole time the target spends
		// loading.
		pActivity.getEngine().setScene(pLoadingScene);
		final IAsyncCallback callback = new IAsyncCallback() {
			private Scene mTargetScene;

			@Override
			public void workToDo() {
				pTarget.onLoadResources(pActivity);
				mTargetScene = pTarget.onLoadScene(pActivity);
			}

			@Override
			public void onComplete() {
				// The swap is handed to the engine's update thread, because in the async case this
				// runs on the loader thread.
				pActivity.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						pActivity.getEngine().setScene(mTargetScene);
						// The loading screen's resources go only after the target has replaced its
						// scene.
						pLoading.onUnloadResoures(pActivity);
					}
				});
			}
		};
		if (pAsync) {
			// GameDriver looks for a live thread of this name to tell whether a switch is still
			// loading, so the name must stay.
			new Thread(new Runnable() {
				@Override
				public void run() {
					callback.workToDo();
					callback.onComplete();
				}
			}, "SceneSwitcher").start();
		} else {
			callback.workToDo();
			callback.onComplete();
		}
	}
}
