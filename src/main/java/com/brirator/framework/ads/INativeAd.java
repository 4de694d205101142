package com.brirator.framework.ads;

import android.view.View;

/**
 * A native ad as an agent hands it in.
 */
public interface INativeAd {
	String getTitle();

	String getDesc();

	String getIconUrl();

	String getImgUrl();

	String getLogoUrl();

	void onClicked(View view);

	void onExposured(View view);

	void destroy();
}
