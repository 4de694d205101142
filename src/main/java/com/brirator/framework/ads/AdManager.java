/*
 * Routes ad requests to ad agent objects kept in the inherited agent list, and places their banner
 * views on screen. initAdSource finds a listed agent or creates one by reflection, initializes it
 * and loads its ad source. loadAd, openAd, closeAd and checkAd then dispatch by agent name and ad
 * type, and report errors through the param's listener. showAdView and removeAdView attach and
 * detach agent views, keeping one full-screen overlay and one banner container per activity in two
 * maps that activityOnDestroy clears. Splash requests are queued in a list and claimed by a splash
 * activity using an integer id.
 */
package com.brirator.framework.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.ads.internal.AdParamInternal;
import com.brirator.framework.ads.internal.AdSourceParamInternal;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IShowSplashCallback;
import com.brirator.framework.ads.internal.SplashAdActivityLandscape;
import com.brirator.framework.ads.internal.SplashAdActivityPortrait;
import com.brirator.framework.ads.internal.SplashAdParam;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.utils.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdManager extends BaseManager {
	private static final String TAG = AdManager.class.getSimpleName();
	private static AdManager mInstance = null;
	public static final String AdListenerTAG = "lyadlis";

	/**
	 * Creates the instance on the first call and runs init before returning it, so callers of this
	 * method get an initialized manager.
	 */
	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
			mInstance.init();
		}
		return mInstance;
	}

	public AdManager() {
	}

	public void init() {
		super.init();
		// Passes the plugin package path and BaseAdAgent as the expected type to the inherited
		// setup; initAdSource later accepts only classes assignable to BaseAdAgent.
		initSetPluginsPackagePath("com.brirator.plugins.ads",
				BaseAdAgent.class);
	}

	public void applicationOnCreate(Application application) {
		super.applicationOnCreate(application);
		// Agents listed before this point are dropped and must be added again through
		// initAdSource.
		mAgentList.clear();
	}

	public void onAgentInitFinish(BaseAdAgent adAgent) {
	}

	/**
	 * Returns the first case-insensitive name match that reports init finished; an agent that
	 * exists but is not yet initialized yields null, just as a missing agent does.
	 */
	public BaseAdAgent getAdAgent(String adAgentName) {
		for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
			if (agent.isInitFinish()
					&& agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
				return agent;
			}
		}
		return null;
	}

	/**
	 * A listed agent with a matching name is reused: it is initialized only if not yet finished,
	 * then loaded. Otherwise each name in mAgentClassNameList is loaded through the SDK class
	 * loader and its static getInstance is invoked. The first matching agent is initialized, and
	 * only if init returns true is it loaded and added to the list.
	 */
	protected void initAdSource(final AdSourceParam adSourceParam) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdSourceParamInternal adSourceParamInternal = new AdSourceParamInternal(
						adSourceParam.getAppId(), adSourceParam.getAppKey());

				Activity activity = LySdk.getInstance().getActivity();
				String adAgentName = adSourceParam.getAdAgentName();
				for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
					if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
						if (!agent.isInitFinish()) {
							agent.init(activity);
						}
						agent.loadAdSource(activity, adSourceParamInternal);
						// Returns after the first name match, so a later duplicate name in the
						// list is never reached.
						return;
					}
				}

				ClassLoader sdkClassLoader = LySdk.getInstance()
						.getClassLoader();
				for (String name : mAgentClassNameList) {
					// Any failure while loading or invoking a class is swallowed and the loop
					// moves to the next name; if nothing matches, the request ends with no
					// callback.
					try {
						Class<?> cls = sdkClassLoader.loadClass(name);
						if (BaseAdAgent.class.isAssignableFrom(cls)) {
							Method getInstanceMethod = cls
									.getMethod("getInstance");
							BaseAdAgent agent = (BaseAdAgent) getInstanceMethod
									.invoke(null);
							if (agent != null
									&& agent.getAdAgentName()
											.equalsIgnoreCase(adAgentName)) {
								// 初始化广告渠道
								boolean bInit = agent.init(activity);
								// A failed init leaves the agent out of the list, so the next
								// initAdSource for this name takes the reflective path again.
								if (bInit) {
									agent.loadAdSource(activity, adSourceParamInternal);
									mAgentList.add(agent);
								}
								return;
							}
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public static interface ShowAdCallback {
		void onShow(View view);
	}

	/**
	 * Keyed by ad position name; a later setAdViewOnShow for the same name replaces the earlier
	 * callback.
	 */
	HashMap<String, ShowAdCallback> mShowAdCallbackMap = new HashMap<String, ShowAdCallback>();

	public void setAdViewOnShow(String adPositionName,
			ShowAdCallback callback) {
		mShowAdCallbackMap.put(adPositionName, callback);
	}

	/**
	 * Dispatches a load to the named agent by ad type, compared case-insensitively with splash,
	 * banner, interstitial and video. Every failure reports onLoadFail with code 3001: an unknown
	 * type, an agent not finished initializing, or no agent with that name.
	 */
	protected void loadAd(final Activity activity, final AdParam adParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adAgentName = adParam.getAdAgentName();
					String adType = adParam.getAdType();
					// Plain reference assignment, so the agent receives the caller's AdParam
					// object itself.
					AdParamInternal adParamInternal = adParam;

					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
							if (agent.isInitFinish()) {
								if ("splash"
										.equalsIgnoreCase(adType)) {
									agent.loadSplash(activity, adParamInternal);
								} else if ("banner"
										.equalsIgnoreCase(adType)) {
									agent.loadBanner(activity, adParamInternal);
								} else if ("interstitial"
										.equalsIgnoreCase(adType)) {
									agent.loadInterstitial(activity,
											adParamInternal);
								} else if ("video"
										.equalsIgnoreCase(adType)) {
									agent.loadVideo(activity, adParamInternal);
								} else {
									AdError adError = new AdError(
											3001,
											"adType fail");
									adParamInternal.getAdListener().onLoadFail(
											adError);
								}
							} else {
								AdError adError = new AdError(
										3001,
										"ad agent is not init finish");
								adParamInternal.getAdListener().onLoadFail(
										adError);
							}
							return;
						}
					}

					AdError adError = new AdError(
							3001, "no ad agent");
					adParamInternal.getAdListener().onLoadFail(adError);
				}
			});
		}
	}

	/**
	 * Unlike the other dispatch methods, this one calls the agent directly inside the lock and
	 * does not post a Runnable. It does nothing, with no callback, if no initialized agent matches
	 * the param's source agent name.
	 */
	protected void loadNativeAdData(Activity activity,
			NativeAdParam itemParam, int loadCount) {
		synchronized (this) {
			String adSourceAgent = itemParam.getAdSourceAgent();
			for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
				if (agent.isInitFinish()
						&& agent.getAdAgentName()
								.equalsIgnoreCase(adSourceAgent)) {
					agent.loadNativeAdData(activity, itemParam, loadCount);
					break;
				}
			}
		}
	}

	/**
	 * Calls the open methods in the same way loadAd calls the load methods, and marks the param
	 * opened before each open. A splash is skipped while LySdk reports isJumpingMarket, with no
	 * opened mark and no callback. A missing agent reports onShowFailed with code 3003, while an
	 * unknown type reports 3001.
	 */
	protected void openAd(final Activity activity, final AdParam adParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adAgentName = adParam.getAdAgentName();
					String adType = adParam.getAdType();
					AdParamInternal adParamInternal = adParam;
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
							if ("splash"
									.equalsIgnoreCase(adType)) {
								if(!LySdk.getInstance().isJumpingMarket()) {
									adParam.setOpened();
									agent.openSplash(activity, adParamInternal);
								}
							} else if ("banner"
									.equalsIgnoreCase(adType)) {
								adParam.setOpened();
									agent.openBanner(activity, adParamInternal);
							} else if ("interstitial"
									.equalsIgnoreCase(adType)) {
								adParam.setOpened();
								agent.openInterstitial(activity, adParamInternal);
							} else if ("video"
									.equalsIgnoreCase(adType)) {
								adParam.setOpened();
								agent.openVideo(activity, adParamInternal);
							} else {
								// An unknown type on the open path is a show failure.
								AdError adError = new AdError(
										3001,
										"adType fail");
								adParamInternal.getAdListener().onShowFailed(
										adError);
							}
							return;
						}
					}

					AdError adError = new AdError(
							3003, "no ad agent");
					adParamInternal.getAdListener().onShowFailed(adError);
				}
			});
		}
	}

	/**
	 * Only banner and interstitial have close operations; any other type on a matching agent
	 * returns silently. With no agent of that name, the listener gets onShowFailed with code 3003.
	 */
	protected void closeAd(final Activity activity, final AdParam adParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adAgentName = adParam.getAdAgentName();
					String adType = adParam.getAdType();
					AdParamInternal adParamInternal = adParam;
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
							if ("banner"
									.equalsIgnoreCase(adType)) {
								agent.closeBanner(activity, adParamInternal);
							} else if ("interstitial"
									.equalsIgnoreCase(adType)) {
								agent.closeInterstitial(activity, adParamInternal);
							}
							return;
						}
					}

					AdError adError = new AdError(
							3003, "no ad agent");
					adParamInternal.getAdListener().onShowFailed(adError);
				}
			});
		}
	}

	/**
	 * Empties every activity's banner container but leaves the containers and overlays in the
	 * maps, so later banners reuse them.
	 */
	protected void closeAllBannerAd() {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (Map.Entry<Activity, RelativeLayout> entry : mBannerAdContainerMap
						.entrySet()) {
					RelativeLayout relativeLayout = entry.getValue();
					if (relativeLayout != null) {
						relativeLayout.removeAllViews();
					}
				}
			}
		});
	}

	/**
	 * Forwards to the first agent with a matching name; with no match, nothing is reported.
	 */
	protected void checkAd(final AdParam adParam) {
		synchronized (this) {
			LyThread.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String adAgentName = adParam.getAdAgentName();
					for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
						if (agent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
							agent.checkAd(adParam);
							return;
						}
					}
				}
			});
		}
	}

	/**
	 * Splash requests waiting to be claimed by id, guarded by synchronizing on the list itself.
	 */
	private List<SplashAdParam> mSplashAdParamList = new ArrayList<SplashAdParam>();

	/**
	 * Removes the entry as it returns it, so each request is claimed once; a second fetch with the
	 * same id, or an unknown id, gives null.
	 */
	public SplashAdParam fetchSplashAdParam(int id) {
		synchronized (mSplashAdParamList) {
			Iterator<SplashAdParam> it = mSplashAdParamList.iterator();
			while (it.hasNext()) {
				SplashAdParam param = it.next();
				if (param.getId() == id) {
					it.remove();
					return param;
				}
			}
		}
		return null;
	}

	/**
	 * The entry is added before the activity starts, so the activity can find it through the id
	 * extra. The orientation AppUtils reports picks the landscape or portrait activity.
	 */
	public void showSplash(Context context, BaseAdAgent adAgent,
			IAdParamInternal adParamInternal, IShowSplashCallback showSplashCallback) {
		SplashAdParam splashAdParam = new SplashAdParam(adAgent,
				adParamInternal, showSplashCallback);
		synchronized (mSplashAdParamList) {
			mSplashAdParamList.add(splashAdParam);
			Intent intent;
			if (AppUtils.isScreenLandScape(context)) {
				intent = new Intent(context, SplashAdActivityLandscape.class);
			} else {
				intent = new Intent(context, SplashAdActivityPortrait.class);
			}
			intent.putExtra("id", splashAdParam.getId());
			context.startActivity(intent);
		}
	}

	/**
	 * One full-screen overlay per activity, added with addContentView.
	 */
	HashMap<Activity, RelativeLayout> mAdRelativeLayoutMap = new HashMap<Activity, RelativeLayout>();
	/**
	 * One banner container per activity inside its overlay; both maps are keyed by the Activity
	 * object and cleared in activityOnDestroy.
	 */
	HashMap<Activity, RelativeLayout> mBannerAdContainerMap = new HashMap<Activity, RelativeLayout>();

	/**
	 * Detaches the view from any current parent first, because an Android view can have only one
	 * parent and addView throws if it already has one.
	 */
	protected void showAdView(BaseAdAgent adAgent,
			IAdParamInternal adParamInternal, View view) {
		if (view.getParent() != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}

		AdParam adParam = (AdParam) adParamInternal;
		AdManager.ShowAdCallback showAdCallback = mShowAdCallbackMap
				.get(adParam.getAdPositionName());
		// A callback registered for the position name takes over, and the manager places nothing.
		// Without a callback, only banner types are placed, and views of other types are left
		// detached.
		if (showAdCallback != null) {
			showAdCallback.onShow(view);
			return;
		}

		if ("banner".equalsIgnoreCase(adParam.getAdType())) {
			// The container is chosen for LySdk's current activity, not for any activity tied to
			// the agent or the param.
			Activity activity = LySdk.getInstance().getActivity();
			RelativeLayout bannerAdContainer = mBannerAdContainerMap
					.get(activity);
			if (bannerAdContainer == null) {
				// A new full-screen overlay is always added whenever this activity has no banner
				// container yet.
				RelativeLayout adRelativeLayout = new RelativeLayout(activity);
				activity.addContentView(adRelativeLayout,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				mAdRelativeLayoutMap.put(activity, adRelativeLayout);

				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				bannerAdContainer = new RelativeLayout(activity);
				adRelativeLayout.addView(bannerAdContainer, param);
				mBannerAdContainerMap.put(activity, bannerAdContainer);
			}
			{
				RelativeLayout.LayoutParams layoutParam = null;
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// Keeps the view's own width and height when it has layout params: for example, a
				// 320x50 banner stays 320x50. The params are still replaced by RelativeLayout
				// params so that the bottom-centre rules can apply; a view without params wraps
				// its content.
				if (layoutParams != null) {
					layoutParam = new RelativeLayout.LayoutParams(
							layoutParams.width, layoutParams.height);
				} else {
					layoutParam = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
				layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				view.setLayoutParams(layoutParam);
				bannerAdContainer.addView(view);
			}
		}
	}

	/**
	 * Posts the removal and sets the param flag isRemoveAdView, so the view is removed at most
	 * once per param. Once the flag is set, later calls leave the view in place even if it was
	 * attached again. A view with no parent is skipped and the flag stays unset.
	 */
	protected void removeAdView(BaseAdAgent adAgent,
			final IAdParamInternal adParamInternal,
			final View adView) {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (parent != null) {
					AdParam adParam = (AdParam) adParamInternal;
					if (!adParam.getParamBoolean("isRemoveAdView", false)) {
						adParam.setParamBoolean("isRemoveAdView", true);
						parent.removeView(adView);
					}
				}
			}
		});
	}

	/**
	 * Drops both per-activity entries so the maps stop holding the destroyed activity; no views
	 * are removed here.
	 */
	public void activityOnDestroy(Activity activity) {
		super.activityOnDestroy(activity);
		mAdRelativeLayoutMap.remove(activity);
		mBannerAdContainerMap.remove(activity);
	}

	/**
	 * Every agent gets onBackPressed, even after one has handled it. The result is true if any
	 * agent returned true, and once one has, the later agents' return values are ignored.
	 */
	public boolean onBackPressed() {
		boolean isBackTriggered = false;
		for (BaseAdAgent agent : (List<BaseAdAgent>) (List) mAgentList) {
			if(isBackTriggered) {
				agent.onBackPressed();
			} else {
				isBackTriggered = agent.onBackPressed();
			}
		}
		return isBackTriggered;
	}

	Runnable mOnResetGameFocusRunnable = null;
	public void setOnResetGameFocus(Runnable runnable) {
		mOnResetGameFocusRunnable = runnable;
	}

	/**
	 * The field is read when the posted task runs, not when it is posted, so the runnable set most
	 * recently before then is the one used.
	 */
	protected void resetGameFocus() {
		LyThread.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mOnResetGameFocusRunnable != null) {
					mOnResetGameFocusRunnable.run();
				}
			}
		});
	}
}
