package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for the AndEngine engine: how the camera is laid over the surface.
 */
public interface IResolutionPolicy {
}
