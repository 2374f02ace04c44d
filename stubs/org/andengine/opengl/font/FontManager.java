package org.andengine.opengl.font;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the AndEngine engine: keeps the fonts that are loaded.
 */
public class FontManager {
	private final Set<Font> mFontsLoaded = new CopyOnWriteArraySet<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	public void unloadFont(final Font pFont) {
		this.mFontsLoaded.remove(pFont);
	}
}
