/*
 * Defines a scene's lifecycle against an AndEngine BaseGameActivity: load its resources, build its
 * Scene, then unload those resources.
 */
package com.drabedor.screenmanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

public interface IScenePattern {
	
	public void onLoadResources(BaseGameActivity aBaseGameActivity);
	public Scene onLoadScene(BaseGameActivity aBaseGameActivity);
	public void onUnloadResoures(BaseGameActivity aBaseGameActivity);
	
}
