package org.andengine.audio.sound;

/**
 * Stand-in for the AndEngine engine: a loaded sound effect. There is no device to sound on, so
 * playing it does nothing.
 */
public class Sound {
	private final SoundManager mSoundManager;

	public Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public void play() {
	}
}
