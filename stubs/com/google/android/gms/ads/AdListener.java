package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: hears what happens to an ad. This stand-in serves no ad, so
 * nothing calls it.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
