package org.andengine.engine.handler.timer;

/**
 * Stand-in for the AndEngine engine: called when a TimerHandler's time has passed.
 */
public interface ITimerCallback {

	public void onTimePassed(TimerHandler pTimerHandler);
}
