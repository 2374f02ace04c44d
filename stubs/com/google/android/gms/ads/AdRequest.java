package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads: a request for an ad, with the devices that get test ads.
 */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private final Set<String> mTestDevices;

	private AdRequest(final Set<String> pTestDevices) {
		this.mTestDevices = pTestDevices;
	}

	public static class Builder {
		private final Set<String> mTestDevices = new LinkedHashSet<String>();

		public Builder addTestDevice(final String pDeviceId) {
			this.mTestDevices.add(pDeviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new LinkedHashSet<String>(this.mTestDevices));
		}
	}
}
