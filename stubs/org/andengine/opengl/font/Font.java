package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

/**
 * Stand-in for the AndEngine engine: a font whose glyphs go on a texture. Loading it loads its
 * texture and registers it with its font manager. Nothing is drawn.
 */
public class Font {
	private final FontManager mFontManager;
	private final ITexture mTexture;

	public Font(final FontManager pFontManager, final ITexture pTexture) {
		this.mFontManager = pFontManager;
		this.mTexture = pTexture;
	}

	public void load() {
		this.mTexture.load();
		this.mFontManager.loadFont(this);
	}

	public void unload() {
		this.mTexture.unload();
		this.mFontManager.unloadFont(this);
	}
}
