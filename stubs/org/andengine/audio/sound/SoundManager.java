package org.andengine.audio.sound;

/**
 * Stand-in for the AndEngine engine: the sound effects' master volume.
 */
public class SoundManager {
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}

	/** Releases every sound it made; with no device to sound on, none holds anything to free. */
	public void releaseAll() {
	}
}
