/*
 * Stand-in for the GDT ad SDK's splash ad (an ad service, not rebuilt): it
 * serves no ad, so it answers its listener with onAdFailed at once.
 */
package com.qq.e.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAd {
	public static final int NO_AD = 501;

	public SplashAd(Activity activity, ViewGroup container, String appId,
			String posId, SplashAdListener listener) {
		listener.onAdFailed(NO_AD);
	}
}
