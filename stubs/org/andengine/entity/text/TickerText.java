package org.andengine.entity.text;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * Stand-in for the AndEngine engine: a text revealed a few characters a second. Nothing is drawn,
 * so the options are only carried along.
 */
public class TickerText extends Text {
	protected final TickerTextOptions mTickerTextOptions;

	public TickerText(final float pX, final float pY, final Font pFont, final CharSequence pText,
			final TickerTextOptions pTickerTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pFont, pText, pVertexBufferObjectManager);
		this.mTickerTextOptions = pTickerTextOptions;
	}

	public static class TickerTextOptions {
		protected final HorizontalAlign mHorizontalAlign;
		protected final float mCharactersPerSecond;

		public TickerTextOptions(final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
			this.mHorizontalAlign = pHorizontalAlign;
			this.mCharactersPerSecond = pCharactersPerSecond;
		}
	}
}
