package org.andengine.engine.handler;

/**
 * Stand-in for the AndEngine engine: something that is updated on every engine tick.
 */
public interface IUpdateHandler {

	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
