package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/**
 * Stand-in for the AndEngine engine: a scene background that shows a sprite. Nothing is drawn.
 */
public class SpriteBackground extends Background {
	protected final Sprite mSprite;

	public SpriteBackground(final Sprite pSprite) {
		super(0, 0, 0);
		this.mSprite = pSprite;
	}
}
