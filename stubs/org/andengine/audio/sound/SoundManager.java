package org.andengine.audio.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AndEngine engine: the sound effects' master volume and the sounds it holds.
 */
public class SoundManager {
	private final List<Sound> mSounds = new CopyOnWriteArrayList<Sound>();
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}

	public void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	/** Forgets every sound it holds; there is no device that holds them. */
	public void releaseAll() {
		this.mSounds.clear();
	}
}
