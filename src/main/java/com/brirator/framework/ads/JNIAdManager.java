/*
 * Static entry points for the game's native code. Ad source init, the load, open, close and check
 * of single ads, closing every banner, and native ad data loading all pass to the AdManager
 * singleton, with LySdk's current activity added where the call needs one. The count of loaded
 * native data comes from NativeAdFactory, and ids for native ad data come from a counter kept
 * here.
 */
package com.brirator.framework.ads;

import com.brirator.framework.LySdk;

/**
 * The calls the game makes through JNI. Each hands on to AdManager or NativeAdFactory with LySdk's
 * current activity.
 */
public class JNIAdManager {
	/**
	 * The last id handed out; 0 means that none has been issued yet.
	 */
	private static int sNativeAdDataId = 0;

	public static void initAdSource(AdSourceParam adSourceParam) {
		AdManager.getInstance().initAdSource(adSourceParam);
	}

	public static void loadAd(AdParam adParam) {
		AdManager.getInstance().loadAd(LySdk.getInstance().getActivity(), adParam);
	}

	public static void openAd(AdParam adParam) {
		AdManager.getInstance().openAd(LySdk.getInstance().getActivity(), adParam);
	}

	public static void closeAd(AdParam adParam) {
		AdManager.getInstance().closeAd(LySdk.getInstance().getActivity(), adParam);
	}

	public static void checkAd(AdParam adParam) {
		AdManager.getInstance().checkAd(adParam);
	}

	public static void closeAllBannerAd() {
		AdManager.getInstance().closeAllBannerAd();
	}

	public static void loadNativeAdData(NativeAdParam nativeAdParam, int loadCount) {
		AdManager.getInstance().loadNativeAdData(LySdk.getInstance().getActivity(), nativeAdParam, loadCount);
	}

	public static int getLoadedNativeAdDataCount(NativeAdParam nativeAdParam) {
		return NativeAdFactory.getLoadedNativeAdDataCount(nativeAdParam);
	}

	/**
	 * Ids count up from 1 and are never reused.
	 */
	public static synchronized int getNativeAdDataId() {
		// The method is synchronized on the class, so two threads can't read the same old value
		// and both return one id.
		return ++sNativeAdDataId;
	}
}
