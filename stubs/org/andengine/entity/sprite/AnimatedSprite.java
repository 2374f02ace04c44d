package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for the AndEngine engine: a tiled sprite that steps through a run of tiles, each shown
 * for its duration in milliseconds of update time. A looping animation starts over after its last
 * tile; one that does not loop stops on its last tile. The listener hears of the start, each tile
 * change, each finished loop and the end.
 */
public class AnimatedSprite extends TiledSprite {
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedReported;
	private int mAnimation;
	private int mFrame;
	private long mFrameElapsedMilliseconds;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTileCount()];
		java.util.Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, 0, frameDurations.length - 1, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop, final IAnimationListener pAnimationListener) {
		if (pLastTileIndex - pFirstTileIndex + 1 != pFrameDurations.length) {
			throw new IllegalArgumentException("Expected " + (pLastTileIndex - pFirstTileIndex + 1)
					+ " frame durations, got " + pFrameDurations.length);
		}
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mAnimation++;
		this.mFrame = 0;
		this.mFrameElapsedMilliseconds = 0;
		this.mAnimationStartedReported = false;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFirstTileIndex);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!this.mAnimationRunning) {
			return;
		}
		final int animation = this.mAnimation;
		final IAnimationListener listener = this.mAnimationListener;
		if (!this.mAnimationStartedReported) {
			this.mAnimationStartedReported = true;
			if (listener != null) {
				listener.onAnimationStarted(this, this.mLoop ? -1 : 1);
			}
		}
		// Each tick is rounded to whole milliseconds before it is added, so a 0.0166 s tick counts
		// as 17 ms; AndEngine keeps the elapsed time in nanoseconds, so long runs of ticks can
		// drift apart from it here.
		this.mFrameElapsedMilliseconds += Math.round(pSecondsElapsed * 1000);
		while (this.isRunning(animation) && this.mFrameElapsedMilliseconds >= this.mFrameDurations[this.mFrame]) {
			this.mFrameElapsedMilliseconds -= this.mFrameDurations[this.mFrame];
			final int oldTileIndex = this.mCurrentTileIndex;
			if (this.mFrame + 1 < this.mFrameDurations.length) {
				this.mFrame++;
			} else if (this.mLoop) {
				this.mFrame = 0;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, -1, -1);
				}
				if (!this.isRunning(animation)) {
					return;
				}
			} else {
				this.mAnimationRunning = false;
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			this.setCurrentTileIndex(this.mFirstTileIndex + this.mFrame);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldTileIndex, this.mCurrentTileIndex);
			}
		}
	}

	/** False once the animation was stopped or replaced by another, maybe from a listener. */
	private boolean isRunning(final int pAnimation) {
		return this.mAnimationRunning && this.mAnimation == pAnimation;
	}

	public interface IAnimationListener {

		public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
				int pInitialLoopCount);

		public void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
