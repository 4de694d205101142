/*
 * Callbacks for a native interstitial: shown, clicked and closed, with no failure callback.
 */
package com.brirator.framework.ads.internal;

public interface NativeInterstitialListener {
	void onShowSuccess();

	void onClicked();

	void onClose();
}
