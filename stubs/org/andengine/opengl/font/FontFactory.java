package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

import android.content.res.AssetManager;

/**
 * Stand-in for the AndEngine engine: makes fonts from .ttf assets (base path + name).
 */
public class FontFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Size, anti-aliasing and colour are ignored here, unlike in the real factory.
	 */
	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture,
			final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias,
			final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try (InputStream in = pAssetManager.open(path)) {
			return new Font(pFontManager, pTexture);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading font asset: " + path, e);
		}
	}
}
