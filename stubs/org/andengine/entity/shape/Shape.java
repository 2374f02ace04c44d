package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the AndEngine engine: an entity with a size that scales about its scale centre
 * (its middle unless set). Touches and collisions use the scaled bounds.
 */
public class Shape extends Entity implements ITouchArea {
	protected float mWidth;
	protected float mHeight;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mScaleCenterX = pWidth / 2;
		this.mScaleCenterY = pHeight / 2;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	/**
	 * An empty body in this stub; AndEngine stores the blend function and uses it when drawing the
	 * shape.
	 */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/** Left edge of the scaled bounds. */
	protected float getLeftScaled() {
		return this.mX + this.mScaleCenterX * (1 - this.mScaleX);
	}

	/** Top edge of the scaled bounds. */
	protected float getTopScaled() {
		return this.mY + this.mScaleCenterY * (1 - this.mScaleY);
	}

	public boolean collidesWith(final Shape pOtherShape) {
		return this.getLeftScaled() < pOtherShape.getLeftScaled() + pOtherShape.getWidthScaled()
				&& pOtherShape.getLeftScaled() < this.getLeftScaled() + this.getWidthScaled()
				&& this.getTopScaled() < pOtherShape.getTopScaled() + pOtherShape.getHeightScaled()
				&& pOtherShape.getTopScaled() < this.getTopScaled() + this.getHeightScaled();
	}

	/**
	 * Bounds here ignore rotation and parent transforms, so a turned or nested shape is hit-tested
	 * as if upright at its own position; AndEngine's shape checks use the full scene
	 * transformation.
	 */
	@Override
	public boolean contains(final float pX, final float pY) {
		final float left = this.getLeftScaled();
		final float top = this.getTopScaled();
		return pX >= left && pX <= left + this.getWidthScaled() && pY >= top && pY <= top + this.getHeightScaled();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Converts a scene point to this shape's unscaled local coordinates. */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return new float[] { (pX - this.getLeftScaled()) / this.mScaleX, (pY - this.getTopScaled()) / this.mScaleY };
	}
}
