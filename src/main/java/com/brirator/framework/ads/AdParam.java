/*
 * Reads one ad's agent name, ad type and position name from the game's map held by the base class,
 * and writes the manual-check flag back into that same map.
 */
package com.brirator.framework.ads;

import com.brirator.framework.ads.internal.AdParamInternal;
import com.brirator.framework.base.BaseMapParam;

/**
 * The params of one ad as the game sends them.
 */
public class AdParam extends AdParamInternal {

	public AdParam(BaseMapParam adParams) {
		super(adParams);
	}

	public String getAdAgentName() {
		return mAdParams.getString("adSourceAgent");
	}

	public String getAdType() {
		return mAdParams.getString("adType");
	}

	public String getAdPositionName() {
		return mAdParams.getString("adPositionName");
	}

	@Override
	public void setManualCheck() {
		// The flag stays set on the shared map; nothing here clears it.
		mAdParams.setBoolean("isManualCheck", true);
	}
}
