package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for the AndEngine engine: an on-screen pad whose values are -1, 0 or 1 on each axis.
 * The base is cut into thirds on each axis: the outer thirds give -1 and 1, the middle one 0.
 */
public class DigitalOnScreenControl extends BaseOnScreenControl {

	public DigitalOnScreenControl(final float pX, final float pY, final Camera pCamera,
			final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion,
			final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager,
			final IOnScreenControlListener pOnScreenControlListener) {
		super(pX, pY, pCamera, pControlBaseTextureRegion, pControlKnobTextureRegion, pTimeBetweenUpdates,
				pVertexBufferObjectManager, pOnScreenControlListener);
	}

	@Override
	protected void onUpdateControlKnob(final float pRelativeX, final float pRelativeY) {
		// Both axes may be nonzero, unlike AndEngine's default, which keeps one axis unless
		// diagonals are allowed.
		this.setControlValues(this.toDigital(pRelativeX), this.toDigital(pRelativeY));
	}

	private float toDigital(final float pRelative) {
		if (pRelative < -1f / 6) {
			return -1;
		}
		return pRelative > 1f / 6 ? 1 : 0;
	}
}
