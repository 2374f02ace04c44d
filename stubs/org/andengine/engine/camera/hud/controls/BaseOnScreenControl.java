package org.andengine.engine.camera.hud.controls;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for the AndEngine engine: an on-screen pad, a base with a knob over it. A touch on the
 * base moves the knob, a release anywhere puts it back in the middle, and every
 * timeBetweenUpdates seconds the listener is told the knob's value on each axis, touched or not.
 */
public abstract class BaseOnScreenControl extends HUD {
	private final Sprite mControlBase;
	private final Sprite mControlKnob;
	private float mControlValueX;
	private float mControlValueY;

	public BaseOnScreenControl(final float pX, final float pY, final Camera pCamera,
			final ITextureRegion pControlBaseTextureRegion, final ITextureRegion pControlKnobTextureRegion,
			final float pTimeBetweenUpdates, final VertexBufferObjectManager pVertexBufferObjectManager,
			final IOnScreenControlListener pOnScreenControlListener) {
		this.mControlBase = new Sprite(pX, pY, pControlBaseTextureRegion, pVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					BaseOnScreenControl.this.onUpdateControlKnob(0, 0);
				} else {
					BaseOnScreenControl.this.onUpdateControlKnob(pTouchAreaLocalX / this.getWidth() - 0.5f,
							pTouchAreaLocalY / this.getHeight() - 0.5f);
				}
				return true;
			}
		};
		this.mControlKnob = new Sprite(0, 0, pControlKnobTextureRegion, pVertexBufferObjectManager);
		this.attachChild(this.mControlBase);
		this.attachChild(this.mControlKnob);
		this.registerTouchArea(this.mControlBase);
		this.refreshControlKnobPosition();
		this.registerUpdateHandler(new TimerHandler(pTimeBetweenUpdates, true, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				pOnScreenControlListener.onControlChange(BaseOnScreenControl.this,
						BaseOnScreenControl.this.mControlValueX, BaseOnScreenControl.this.mControlValueY);
			}
		}));
	}

	public Sprite getControlBase() {
		return this.mControlBase;
	}

	public Sprite getControlKnob() {
		return this.mControlKnob;
	}

	/**
	 * Takes where the base was touched, each axis from -0.5 (left, top) to 0.5 (right, bottom),
	 * or 0,0 on release.
	 */
	protected abstract void onUpdateControlKnob(float pRelativeX, float pRelativeY);

	protected void setControlValues(final float pValueX, final float pValueY) {
		this.mControlValueX = pValueX;
		this.mControlValueY = pValueY;
		this.refreshControlKnobPosition();
	}

	/** Puts the knob's middle over the base's middle moved by the values, half a base at most. */
	public void refreshControlKnobPosition() {
		final float centerX = this.mControlBase.getX() + this.mControlBase.getWidth() / 2
				* (1 + this.mControlValueX);
		final float centerY = this.mControlBase.getY() + this.mControlBase.getHeight() / 2
				* (1 + this.mControlValueY);
		this.mControlKnob.setPosition(centerX - this.mControlKnob.getWidth() / 2,
				centerY - this.mControlKnob.getHeight() / 2);
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// Any release resets the knob, unlike AndEngine, which resets it only when the pointer
		// holding the knob lifts.
		if (pSceneTouchEvent.isActionUp()) {
			this.onUpdateControlKnob(0, 0);
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}

	public interface IOnScreenControlListener {

		public void onControlChange(BaseOnScreenControl pBaseOnScreenControl, float pValueX, float pValueY);
	}
}
