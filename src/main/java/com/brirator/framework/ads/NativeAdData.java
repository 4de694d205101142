/*
 * Wraps an agent's native ad together with the id it was given and the param it was loaded for.
 * The text and URL getters pass straight to the wrapped ad, and destroyNativeAd releases it.
 */
package com.brirator.framework.ads;

/**
 * One loaded native ad kept by NativeAdFactory under its id until it is destroyed.
 */
public class NativeAdData implements INativeAdData {
	private NativeAdParam mAdSourceItemParam;
	private int mId;
	private INativeAd mNativeAd;
	/**
	 * Package-visible and never set in this class, so its value is changed only from within the
	 * package.
	 */
	boolean mIsUsed = false;

	/**
	 * nativeAd must not be null, because every getter and destroyNativeAd calls it without a
	 * check.
	 */
	public NativeAdData(NativeAdParam adSourceItemParam, int id, INativeAd nativeAd) {
		mAdSourceItemParam = adSourceItemParam;
		mId = id;
		mNativeAd = nativeAd;
	}

	public int getId() {
		return mId;
	}

	public NativeAdParam getAdSourceItemParam() {
		return mAdSourceItemParam;
	}

	public void destroyNativeAd() {
		mNativeAd.destroy();
	}

	@Override
	public String getTitle() {
		return mNativeAd.getTitle();
	}

	@Override
	public String getDesc() {
		return mNativeAd.getDesc();
	}

	@Override
	public String getIconUrl() {
		return mNativeAd.getIconUrl();
	}

	@Override
	public String getImgUrl() {
		return mNativeAd.getImgUrl();
	}

	@Override
	public String getLogoUrl() {
		return mNativeAd.getLogoUrl();
	}
}
