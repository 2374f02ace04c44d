package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the AndEngine engine: the camera is stretched over the whole surface, which is how
 * the engine maps touches.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}
