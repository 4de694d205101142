/*
 * Callbacks for one ad's lifecycle: the load result, the show result with an AdError on failure,
 * click, close and reward.
 */
package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.AdError;

/**
 * The game's listener for one ad.
 */
public interface IAdListenerInternal {
	void onLoadSuccess();

	void onLoadFail(AdError adError);

	void onShowSuccess();

	void onShowFailed(AdError adError);

	void onClicked();

	void onClose();

	void onReward();
}
