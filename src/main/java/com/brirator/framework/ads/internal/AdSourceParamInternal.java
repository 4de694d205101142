/*
 * Holds an ad source's app id and key. Both are set once at construction, with no setters, and are
 * returned as given.
 */
package com.brirator.framework.ads.internal;

public class AdSourceParamInternal implements IAdSourceParamInternal {
	private String mAppId;
	private String mAppKey;

	public AdSourceParamInternal(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	@Override
	public String getAppId() {
		return mAppId;
	}

	@Override
	public String getAppKey() {
		return mAppKey;
	}
}
