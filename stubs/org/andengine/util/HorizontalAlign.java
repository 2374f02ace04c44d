package org.andengine.util;

/**
 * Stand-in for the AndEngine engine: how lines of text are aligned.
 */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
