package org.andengine.engine.options;

/**
 * Stand-in for the AndEngine engine: the orientations a game may ask for.
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
