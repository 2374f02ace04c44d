package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * Stand-in for the AndEngine engine: a scene fixed to the camera. Its touches are in camera
 * coordinates and it is updated with the camera.
 */
public class HUD extends Scene {
}
