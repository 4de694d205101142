package com.brirator.framework.ads.internal;

import com.brirator.framework.ads.BaseAdAgent;

/**
 * What a splash activity needs, parked in AdManager under a unique id until the activity fetches
 * it.
 */
public class SplashAdParam {
	private static int sCount = 0;

	private int mId;
	private BaseAdAgent mAdAgent;
	private IAdParamInternal mAdParam;
	private IShowSplashCallback mShowSplashCallback;

	public SplashAdParam(BaseAdAgent adAgent, IAdParamInternal adParam, IShowSplashCallback showSplashCallback) {
		synchronized (SplashAdParam.class) {
			mId = ++sCount;
		}
		mAdAgent = adAgent;
		mAdParam = adParam;
		mShowSplashCallback = showSplashCallback;
	}

	public int getId() {
		return mId;
	}

	public BaseAdAgent getAdAgent() {
		return mAdAgent;
	}

	public IAdParamInternal getAdParam() {
		return mAdParam;
	}

	public IShowSplashCallback getShowSplashCallback() {
		return mShowSplashCallback;
	}
}
