package org.andengine.audio.sound;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

/**
 * Stand-in for the AndEngine engine: makes sounds from assets (base path + name); a missing file
 * throws IOException.
 */
public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
			return new Sound(pSoundManager);
		}
	}
}
