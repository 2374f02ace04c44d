package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.Shape;

/**
 * Stand-in for the AndEngine engine: the visible rectangle of the scene, an optional entity it
 * keeps centred on and an optional HUD.
 */
public class Camera {
	private final float mInitialXMin;
	private final float mInitialYMin;
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;
	private Entity mChaseEntity;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mInitialXMin = pX;
		this.mInitialYMin = pY;
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getXMax() {
		return this.mXMax;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) / 2;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float halfWidth = this.getWidth() / 2;
		final float halfHeight = this.getHeight() / 2;
		this.mXMin = pCenterX - halfWidth;
		this.mXMax = pCenterX + halfWidth;
		this.mYMin = pCenterY - halfHeight;
		this.mYMax = pCenterY + halfHeight;
	}

	/** Puts the camera back on the rectangle it was made with. */
	public void reset() {
		this.setCenter(this.mInitialXMin + this.getWidth() / 2, this.mInitialYMin + this.getHeight() / 2);
	}

	public void setChaseEntity(final Entity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void updateChaseEntity() {
		// Uses the entity's own position and size, unlike AndEngine, which centres on the entity's
		// scene centre coordinates.
		if (this.mChaseEntity instanceof Shape) {
			final Shape shape = (Shape) this.mChaseEntity;
			this.setCenter(shape.getX() + shape.getWidth() / 2, shape.getY() + shape.getHeight() / 2);
		} else if (this.mChaseEntity != null) {
			this.setCenter(this.mChaseEntity.getX(), this.mChaseEntity.getY());
		}
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/** Called on every engine tick: follows the chase entity and updates the HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		this.updateChaseEntity();
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}
}
