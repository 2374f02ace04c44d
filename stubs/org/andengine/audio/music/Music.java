package org.andengine.audio.music;

/**
 * Stand-in for the AndEngine engine: a piece of music that is playing or paused. There is no
 * device to sound on.
 */
public class Music {
	private boolean mPlaying;

	public Music(final MusicManager pMusicManager) {
		pMusicManager.add(this);
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}
}
