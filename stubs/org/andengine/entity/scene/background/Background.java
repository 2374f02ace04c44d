package org.andengine.entity.scene.background;

/**
 * Stand-in for the AndEngine engine: a scene background of one colour. Nothing is drawn.
 */
public class Background {
	protected final float mRed;
	protected final float mGreen;
	protected final float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
