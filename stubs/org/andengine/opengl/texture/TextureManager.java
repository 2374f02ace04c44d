package org.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the AndEngine engine: keeps the textures that are loaded.
 */
public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = new CopyOnWriteArraySet<ITexture>();

	public void loadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void unloadTexture(final ITexture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}
}
