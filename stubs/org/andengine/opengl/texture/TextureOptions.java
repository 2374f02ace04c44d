package org.andengine.opengl.texture;

/**
 * Stand-in for the AndEngine engine: how a texture is filtered. Nothing is drawn, so it is only
 * carried along.
 */
public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
