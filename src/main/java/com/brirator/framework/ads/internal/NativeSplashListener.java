/*
 * Callbacks for a native splash: shown, failed with an AdError, clicked and closed.
 */
package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.AdError;

public interface NativeSplashListener {
	void onShowSuccess();

	void onShowFailed(AdError adError);

	void onClicked();

	void onClose();
}
