package org.andengine.audio.music;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AndEngine engine: the music's master volume and the music it holds.
 */
public class MusicManager {
	private final List<Music> mMusics = new CopyOnWriteArrayList<Music>();
	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}

	public void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	/** Stops and forgets every music it holds. */
	public void releaseAll() {
		for (final Music music : this.mMusics) {
			music.pause();
		}
		this.mMusics.clear();
	}
}
