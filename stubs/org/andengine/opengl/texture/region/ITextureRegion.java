package org.andengine.opengl.texture.region;

/**
 * Stand-in for the AndEngine engine: a rectangle of a texture, in pixels.
 */
public interface ITextureRegion {

	public float getWidth();

	public float getHeight();
}
