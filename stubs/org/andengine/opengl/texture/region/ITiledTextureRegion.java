package org.andengine.opengl.texture.region;

/**
 * Stand-in for the AndEngine engine: a texture region split into equal tiles; its size is the
 * size of one tile.
 */
public interface ITiledTextureRegion extends ITextureRegion {

	public int getTileCount();
}
