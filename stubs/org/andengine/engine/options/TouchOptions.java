package org.andengine.engine.options;

/**
 * Stand-in for the AndEngine engine: whether the game takes several touches at once.
 */
public class TouchOptions {
	private boolean mNeedsMultiTouch;

	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		this.mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}
}
