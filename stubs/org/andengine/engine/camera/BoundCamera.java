package org.andengine.engine.camera;

/**
 * Stand-in for the AndEngine engine: a camera that, while its bounds are enabled, keeps its
 * centre where the visible rectangle stays inside the bounds.
 */
public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundMinX, final float pBoundMinY, final float pBoundMaxX, final float pBoundMaxY) {
		this.mBoundsXMin = pBoundMinX;
		this.mBoundsYMin = pBoundMinY;
		this.mBoundsXMax = pBoundMaxX;
		this.mBoundsYMax = pBoundMaxY;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.setCenter(this.getCenterX(), this.getCenterY());
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		float centerX = pCenterX;
		float centerY = pCenterY;
		if (this.mBoundsEnabled) {
			centerX = this.clamp(centerX, this.mBoundsXMin, this.mBoundsXMax, this.getWidth());
			centerY = this.clamp(centerY, this.mBoundsYMin, this.mBoundsYMax, this.getHeight());
		}
		super.setCenter(centerX, centerY);
	}

	/** A span wider than the bounds is centred on them. */
	private float clamp(final float pCenter, final float pMin, final float pMax, final float pSpan) {
		if (pSpan >= pMax - pMin) {
			return (pMin + pMax) / 2;
		}
		return Math.max(pMin + pSpan / 2, Math.min(pMax - pSpan / 2, pCenter));
	}
}
