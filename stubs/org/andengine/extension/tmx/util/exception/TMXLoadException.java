package org.andengine.extension.tmx.util.exception;

/**
 * Stand-in for the AndEngine TMX extension: a TMX map could not be read.
 */
public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}
