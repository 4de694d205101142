/*
 * Base for an ad network's agent. The AdManager singleton drives the agent through the protected
 * load, open, close and check hooks, and each hook does nothing unless the agent overrides it. The
 * agent in turn calls the same singleton to report that its init has finished, to start a splash
 * activity, and to add or remove its ad views. It passes itself on each of those calls so that the
 * manager knows which agent is acting.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.view.View;

import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IAdSourceParamInternal;
import com.brirator.framework.ads.internal.IShowSplashCallback;
import com.brirator.framework.base.BaseAgent;

/**
 * An ad network's agent. The load, open and close calls are empty here; an agent overrides those of
 * the ad types it serves.
 */
public abstract class BaseAdAgent extends BaseAgent {

	public abstract String getAdAgentName();

	@Override
	public void onInitFinish() {
		// The super call sets the ready flag first, so isInitFinish already returns true by the
		// time the manager is told.
		super.onInitFinish();
		AdManager.getInstance().onAgentInitFinish(this);
	}

	protected void loadAdSource(Activity activity, IAdSourceParamInternal sourceParamInternal) {
	}

	protected void loadSplash(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void openSplash(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void loadBanner(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void openBanner(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void closeBanner(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void loadInterstitial(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void openInterstitial(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void closeInterstitial(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void loadVideo(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void openVideo(Activity activity, IAdParamInternal adParamInternal) {
	}

	protected void loadNativeAdData(Activity activity, NativeAdParam nativeAdParam, int loadCount) {
	}

	protected void checkAd(AdParam adParam) {
	}

	/**
	 * Starts the splash activity; the callback gets it once it is created.
	 */
	protected void showSplash(Activity activity, IAdParamInternal adParamInternal, IShowSplashCallback showSplashCallback) {
		// The activity starts later, so the callback runs after this call returns, not during it.
		AdManager.getInstance().showSplash(activity, this, adParamInternal, showSplashCallback);
	}

	protected void showAdView(IAdParamInternal adParamInternal, View view) {
		// The agent hands in its own view; placing the view and removing it later are left to the
		// manager.
		AdManager.getInstance().showAdView(this, adParamInternal, view);
	}

	protected void removeAdView(IAdParamInternal adParamInternal, View view) {
		AdManager.getInstance().removeAdView(this, adParamInternal, view);
	}
}
