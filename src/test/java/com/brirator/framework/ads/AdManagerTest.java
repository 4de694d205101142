/*
 * Tests the ad layer from the game's side. JNIAdManager calls load, open and close ads on agents
 * found through AdManager, and each result reaches an AdEvents listener. BaseAdAgent's helpers
 * place banner views, start the splash activity and hand it its param. Each test first launches
 * the game activity fresh and grants the phone-state and storage permissions. idle() runs whatever
 * was posted to the main looper, so posted callbacks land before the assertions.
 */
package com.brirator.framework.ads;

import static com.brirator.framework.ads.AdEvents.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirator.framework.ads.internal.SplashAdActivity;
import com.brirator.framework.ads.internal.SplashAdActivityLandscape;
import com.brirator.framework.ads.internal.SplashAdActivityPortrait;
import com.brirator.framework.base.BaseMapParam;
import com.brirator.plugins.ads.TouTiaoAdsAgent;
import com.garvirex.game.Game;
import com.garvirex.game.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private ActivityController<UnityPlayerActivity> mController;
	private UnityPlayerActivity mActivity;
	private AdEvents mEvents = new AdEvents();

	/** An agent with no ad types of its own, as a plugin's agent before it overrides any. */
	static class PlainAgent extends BaseAdAgent {
		private final String mName;

		PlainAgent(String name) {
			mName = name;
		}

		@Override
		public String getAdAgentName() {
			return mName;
		}
	}

	@Before
	public void launch() throws Exception {
		mController = Game.launch();
		mActivity = mController.get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initAdSourceFindsTouTiaoAmongPluginClassesAndBannerCallsReachIt() throws Exception {
		// Initialising the same source twice, with names differing only in case, leaves one agent,
		// and lookups by name ignore case, as "TOUTIAO" shows.
		JNIAdManager.initAdSource(AdEvents.source("TouTiao", "app-j8"));
		JNIAdManager.initAdSource(AdEvents.source("toutiao", "app-j8"));
		assertEquals(Collections.singletonList(TouTiaoAdsAgent.getInstance()), Game.field(AdManager.getInstance(), "mAgentList"));
		assertSame(TouTiaoAdsAgent.getInstance(), AdManager.getInstance().getAdAgent("TOUTIAO"));

		AdParam banner = param(mEvents, "adSourceAgent", "TouTiao", "adSourceId", "app-j8", "adType", "banner", "adPlacementId", "b1");
		JNIAdManager.loadAd(banner);
		idle();
		JNIAdManager.openAd(banner);
		assertTrue(banner.isOpened());
		JNIAdManager.closeAd(banner);
		idle();
		assertEquals(Arrays.asList("loadSuccess", "showSuccess", "showSuccess", "close"), mEvents.events);
	}

	@Test
	public void listenerHearsWhyNothingWasLoadedOrShown() {
		// Sets up three failures: Nobody is never registered, Slow is added without finishing
		// init, and Ready has finished init but, like any PlainAgent, supports no ad type.
		JNIAdManager.initAdSource(AdEvents.source("Nobody", "app"));
		AdManager.getInstance().addAgent(new PlainAgent("Slow"));
		PlainAgent ready = new PlainAgent("Ready");
		ready.onInitFinish();
		AdManager.getInstance().addAgent(ready);

		JNIAdManager.loadAd(param(mEvents, "adSourceAgent", "Nobody", "adType", "banner"));
		JNIAdManager.loadAd(param(mEvents, "adSourceAgent", "Slow", "adType", "banner"));
		JNIAdManager.loadAd(param(mEvents, "adSourceAgent", "Ready", "adType", "feed"));
		JNIAdManager.openAd(param(mEvents, "adSourceAgent", "Ready", "adType", "feed"));
		JNIAdManager.openAd(param(mEvents, "adSourceAgent", "Nobody", "adType", "banner"));
		JNIAdManager.closeAd(param(mEvents, "adSourceAgent", "Nobody", "adType", "banner"));
		// Load failures all carry 3001 with the reason as text; open and close with no agent both
		// report showFailed 3003, and an unsupported type reports "adType fail" on load and open
		// alike.
		assertEquals(Arrays.asList("loadFail 3001 no ad agent", "loadFail 3001 ad agent is not init finish",
				"loadFail 3001 adType fail", "showFailed 3001 adType fail", "showFailed 3003 no ad agent",
				"showFailed 3003 no ad agent"), mEvents.events);
		// An agent that has not finished init is not returned by name.
		assertNull(AdManager.getInstance().getAdAgent("Slow"));
	}

	@Test
	public void bannerSitsBottomCentreOrGoesToItsPositionsCallback() {
		PlainAgent agent = new PlainAgent("Ready");
		// A "bottom" banner goes into a RelativeLayout pinned to the bottom centre, kept per
		// activity in mBannerAdContainerMap and attached two levels under the content view.
		AdParam banner = param(mEvents, "adType", "banner", "adPositionName", "bottom");
		View view = new View(mActivity);
		agent.showAdView(banner, view);
		RelativeLayout container = (RelativeLayout) view.getParent();
		assertSame(container, AdManager.getInstance().mBannerAdContainerMap.get(mActivity));
		assertSame(mActivity.findViewById(android.R.id.content), container.getParent().getParent());
		int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		// The first removal detaches the view; a view put back by hand is left in place by the
		// second, so the test expects removal to touch only views the agent itself showed.
		agent.removeAdView(banner, view);
		assertNull(view.getParent());
		container.addView(view);
		agent.removeAdView(banner, view);
		assertSame(container, view.getParent());

		// Another position name without a callback lands in the same container, and
		// closeAllBannerAd empties it.
		agent.showAdView(param(mEvents, "adType", "banner", "adPositionName", "other"), new View(mActivity));
		JNIAdManager.closeAllBannerAd();
		assertEquals(0, container.getChildCount());

		List<View> taken = new ArrayList<View>();
		// With a callback set for "top", the shown view goes to that callback and is never
		// attached.
		AdManager.getInstance().setAdViewOnShow("top", taken::add);
		View top = new View(mActivity);
		agent.showAdView(param(mEvents, "adType", "banner", "adPositionName", "top"), top);
		assertEquals(Collections.singletonList(top), taken);
		assertNull(top.getParent());

		// Destroying the activity drops its container from the map.
		mController.pause().stop().destroy();
		assertFalse(AdManager.getInstance().mBannerAdContainerMap.containsKey(mActivity));
	}

	@Test
	public void splashActivityTakesItsParamOnceAndShowsTheAgentsView() {
		View adView = new View(mActivity);
		List<SplashAdActivity> shown = new ArrayList<SplashAdActivity>();
		new PlainAgent("Ready").showSplash(mActivity, param(mEvents, "adType", "splash"), activity -> {
			shown.add(activity);
			activity.getRootLayout().addView(adView);
		});
		// showSplash starts the portrait activity under the default configuration, passing an
		// integer "id" extra that the splash activity uses to fetch its param.
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(SplashAdActivityPortrait.class.getName(), intent.getComponent().getClassName());

		SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivityPortrait.class, intent).setup().get();
		// Building that activity runs the callback once with it, letting the agent add its view to
		// the root layout.
		assertEquals(Collections.singletonList(splash), shown);
		assertSame(splash.getRootLayout(), adView.getParent());
		assertFalse(splash.isFinishing());
		// The param was handed out once, so fetching the same id again gives null.
		assertNull(AdManager.getInstance().fetchSplashAdParam(intent.getIntExtra("id", -1)));
		splash.close();
		assertTrue(splash.isFinishing());
	}

	@Test
	@Config(qualifiers = "land")
	public void splashStartsLandscapeActivityAndUnknownIdFinishesAtOnce() {
		new PlainAgent("Ready").showSplash(mActivity, param(mEvents, "adType", "splash"), activity -> { });
		// Under the land qualifier, the landscape activity is started instead.
		assertEquals(SplashAdActivityLandscape.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());

		// An id with no stored param, here -5, makes the splash activity finish at once.
		Intent unknown = new Intent(mActivity, SplashAdActivityLandscape.class).putExtra("id", -5);
		assertTrue(Robolectric.buildActivity(SplashAdActivityLandscape.class, unknown).setup().get().isFinishing());
	}

	@Test
	public void paramsAreTypedWithDefaultsAndUserParamsKeptApart() {
		BaseMapParam map = new BaseMapParam();
		map.setString("count", "12");
		map.setInt("n", 3);
		map.setString("bad", "x");
		map.setString("flag", "true");
		// Strings parse as numbers and numbers read back as strings: "12" gives 12 and 3 gives
		// "3"; an unparsable "x" or a missing key falls back to the default 7.
		assertEquals(12, map.getInt("count", 0));
		assertEquals(3, map.getInt("n", 0));
		assertEquals(7, map.getInt("bad", 7));
		assertEquals(7, map.getInt("none", 7));
		assertTrue(map.getBoolean("flag", false));
		assertTrue(map.getBoolean("none", true));
		assertEquals("3", map.getString("n"));
		assertEquals("d", map.getString("none", "d"));

		AdParam adParam = param(mEvents, "adSourceAgent", "TouTiao", "adType", "video", "adPositionName", "p",
				"adSourceId", "id", "adSourceKey", "key", "adPlacementId", "pl");
		assertEquals(Arrays.asList("TouTiao", "video", "p", "id", "key", "pl"), Arrays.asList(adParam.getAdAgentName(),
				adParam.getAdType(), adParam.getAdPositionName(), adParam.getAppId(), adParam.getAppKey(), adParam.getAdPlacementId()));
		assertFalse(adParam.isOpened());
		adParam.setOpened();
		assertTrue(adParam.isOpened());
		adParam.setManualCheck();
		assertTrue(adParam.getParamBoolean("isManualCheck", false));

		// User params live apart from ad params: setting "adType" as a user param leaves getAdType
		// at "video", a null key is ignored, and after removal the int default 5 comes back.
		adParam.setUserParam("adType", "mine");
		adParam.setUserParam(null, "ignored");
		assertEquals("video", adParam.getAdType());
		assertEquals("mine", adParam.getUserParamString("adType", null));
		adParam.removeUserParam("adType");
		assertFalse(adParam.hasUserParam("adType"));
		assertEquals(5, adParam.getUserParamInt("adType", 5));

		AdSourceParam source = AdEvents.source("TouTiao", "id");
		// A source param with no adSourceKey gives a null app key.
		assertEquals(Arrays.asList("TouTiao", "id", null), Arrays.asList(source.getAdAgentName(), source.getAppId(), source.getAppKey()));
	}
}
