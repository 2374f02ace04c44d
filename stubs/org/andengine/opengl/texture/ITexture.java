package org.andengine.opengl.texture;

/**
 * Stand-in for the AndEngine engine: a texture that can be loaded into and unloaded from its
 * texture manager.
 */
public interface ITexture {

	public void load();

	public void unload();
}
