/*
 * Stand-in for the GDT ad SDK's splash listener (an ad service, not rebuilt).
 */
package com.qq.e.splash;

public interface SplashAdListener {
	void onAdPresent();

	void onAdFailed(int errCode);

	void onAdDismissed();
}
