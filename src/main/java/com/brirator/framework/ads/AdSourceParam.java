package com.brirator.framework.ads;

import com.brirator.framework.base.BaseMapParam;

/**
 * The params of an ad source (one ad network account) as the game sends them.
 */
public class AdSourceParam {
	protected BaseMapParam mParams;

	public AdSourceParam(BaseMapParam params) {
		mParams = params;
	}

	public String getAppId() {
		return mParams.getString("adSourceId");
	}

	public String getAppKey() {
		return mParams.getString("adSourceKey");
	}

	public String getAdAgentName() {
		return mParams.getString("adSourceAgent");
	}
}
