/*
 * Callbacks for a template interstitial: only shown and closed are reported.
 */
package com.brirator.framework.ads.internal;

public interface NativeTempInterstitialListener {
	void onShowSuccess();

	void onClose();
}
