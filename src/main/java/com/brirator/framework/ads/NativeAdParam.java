/*
 * Params of a native ad request, read from the game's map through the base class. It adds the
 * agent name, an equality test and the manual-check flag.
 */
package com.brirator.framework.ads;

import android.text.TextUtils;

import com.brirator.framework.ads.internal.AdParamInternal;
import com.brirator.framework.base.BaseMapParam;

public class NativeAdParam extends AdParamInternal {

	public NativeAdParam(BaseMapParam adParams) {
		super(adParams);
	}

	public String getAdSourceAgent() {
		return mAdParams.getString("adSourceAgent");
	}

	/**
	 * Two params are equal when they name the same agent, ad source and placement.
	 */
	public boolean isEqual(NativeAdParam other) {
		// TextUtils.equals treats two nulls as equal, so params that both lack the same key still
		// match. A null other is never equal.
		return other != null
				&& TextUtils.equals(getAdSourceAgent(), other.getAdSourceAgent())
				&& TextUtils.equals(getAppId(), other.getAppId())
				&& TextUtils.equals(getAdPlacementId(), other.getAdPlacementId());
	}

	@Override
	public void setManualCheck() {
		mAdParams.setBoolean("isManualCheck", true);
	}
}
