package com.brirator.framework.ads;

import android.view.View;

/**
 * A template ad as an agent hands it in: the SDK draws its view.
 */
public interface INativeTempAd {
	View getAdView();

	void onExposured(View view);

	void destroy();
}
