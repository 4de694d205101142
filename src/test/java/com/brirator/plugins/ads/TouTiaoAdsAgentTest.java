/*
 * Tests the TouTiao ad agent end to end through JNIAdManager: source init with runtime
 * permissions, then splash, interstitial, banner and reward video ads. Every load and show outcome
 * lands as a string in an AdEvents object tied to the ad's param, and each test compares the exact
 * sequence. Because the SDK object is kept per app id, each test instance builds its own id from a
 * static counter. Tests call grantAndInit before any load.
 */
package com.brirator.plugins.ads;

import static com.brirator.framework.ads.AdEvents.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.framework.ads.AdEvents;
import com.brirator.framework.ads.AdParam;
import com.brirator.framework.ads.JNIAdManager;
import com.brirator.framework.ads.internal.SplashAdActivity;
import com.brirator.framework.ads.internal.SplashAdActivityPortrait;
import com.garvirex.game.Game;
import com.garvirex.game.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdsAgentTest {
    /**
     * JUnit makes a new instance for each test, so this counter gives each test a different id.
     */
    private static int sTest = 0;
    /** Each test's own app id, so the SDK is set up in each test's app. */
    private final String mAppId = "tt-" + (++sTest);
    private ActivityController<UnityPlayerActivity> mController;
    private UnityPlayerActivity mActivity;
    private AdEvents mEvents = new AdEvents();

    @Before
    public void launch() throws Exception {
        mController = Game.launch();
        mActivity = mController.get();
    }

    /**
     * Both permissions are granted before init; without them every load fails with code 1001, as
     * the first test shows.
     */
    private void grantAndInit() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JNIAdManager.initAdSource(AdEvents.source("TouTiao", mAppId));
    }

    /**
     * Extra arguments are read as key and value pairs, two at a time; an odd count would throw
     * ArrayIndexOutOfBoundsException.
     */
    private AdParam ad(AdEvents events, String type, String... more) {
        AdParam adParam = param(events, "adSourceAgent", "TouTiao", "adSourceId", mAppId, "adType", type, "adPlacementId", "code-" + type);
        for (int i = 0; i < more.length; i += 2) adParam.setParamString(more[i], more[i + 1]);
        return adParam;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initAsksPermissionsAndSetsUpTheSdkOncePerAppId() {
        JNIAdManager.initAdSource(AdEvents.source("TouTiao", mAppId));
        // Init without permissions asks for exactly these two, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(mActivity).getLastRequestedPermission().requestedPermissions));
        // With the permissions still missing, each of the four ad types fails to load with 1001.
        for (String type : new String[] {"splash", "interstitial", "banner", "video"}) JNIAdManager.loadAd(ad(mEvents, type));
        assertEquals(Arrays.asList("loadFail 1001 ", "loadFail 1001 ", "loadFail 1001 ", "loadFail 1001 "), mEvents.events);

        grantAndInit();
        Object sdk = TouTiaoAdsAgent.getInstance().mTTAdNative;
        // Another init with the same id keeps the same SDK object; a different id replaces it.
        JNIAdManager.initAdSource(AdEvents.source("TouTiao", mAppId));
        assertSame(sdk, TouTiaoAdsAgent.getInstance().mTTAdNative);
        JNIAdManager.initAdSource(AdEvents.source("TouTiao", mAppId + "-other"));
        assertNotSame(sdk, TouTiaoAdsAgent.getInstance().mTTAdNative);
    }

    @Test
    public void splashShowsInSplashActivityAndClosesItWhenTimeIsOver() {
        grantAndInit();
        AdParam splash = ad(mEvents, "splash");
        // Opened right after loading; idle(0) then lets the agent start the splash activity.
        JNIAdManager.loadAd(splash);
        JNIAdManager.openAd(splash);
        idle(0);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // Robolectric does not launch activities itself, so the splash is built from the captured
        // intent.
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivityPortrait.class, intent).setup().get();
        // The ad view is the root layout's only child.
        assertEquals(1, activity.getRootLayout().getChildCount());
        assertEquals(Arrays.asList("loadSuccess", "showSuccess"), mEvents.events);
        // After 3000 ms the ad closes and takes its activity with it.
        idle(3000);
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "close"), mEvents.events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialLoadsShowsAndIsGoneAfterDismissal() {
        grantAndInit();
        AdParam interstitial = ad(mEvents, "interstitial");
        JNIAdManager.loadAd(interstitial);
        // idle(0) lets the load finish before the ad is opened.
        idle(0);
        JNIAdManager.openAd(interstitial);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        // A loaded interstitial is used once: a second open with no new load fails with 3003 and
        // no ad.
        JNIAdManager.openAd(interstitial);
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "close", "showFailed 3003 no ad"), mEvents.events);
    }

    @Test
    public void bannerShowsAtTheBottomRefreshesInRangeAndDislikeClosesIt() throws Exception {
        grantAndInit();
        // A 30-second refresh interval is accepted; the 200-second banner is the out-of-range case
        // and gets its own AdEvents.
        AdParam banner = ad(mEvents, "banner", "refreshInterval", "30");
        AdEvents slow = new AdEvents();
        AdParam outOfRange = ad(slow, "banner", "refreshInterval", "200");
        for (AdParam adParam : new AdParam[] {banner, outOfRange}) {
            JNIAdManager.loadAd(adParam);
            idle(0);
            JNIAdManager.openAd(adParam);
        }
        // The banner's view is stored on its param, and its parent must be the container AdManager
        // keeps for this activity.
        ViewGroup view = (ViewGroup) banner.getUserParam("bannerAdView");
        Map<?, ?> containers = Game.field(com.brirator.framework.ads.AdManager.getInstance(), "mBannerAdContainerMap");
        assertSame(containers.get(mActivity), view.getParent());
        // Each banner reports showSuccess twice after a single open, as both event lists show.
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "showSuccess"), mEvents.events);

        // After 30 s only the 30-second banner refreshes and adds a showSuccess; the out-of-range
        // one adds nothing.
        idle(30000);
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "showSuccess", "showSuccess"), mEvents.events);
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "showSuccess"), slow.events);

        ((ViewGroup) view.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the banner's inner child detaches the banner and records close.
        assertNull(view.getParent());
        JNIAdManager.closeAd(outOfRange);
        // closeAd removes the view stored on the param.
        assertNull(((View) outOfRange.getUserParam("bannerAdView")));
        assertEquals("close", mEvents.events.get(4));
        assertEquals("close", slow.events.get(3));
    }

    @Test
    public void bannerThatCannotBeAttachedReportsOnlyTheFailure() {
        grantAndInit();
        AdParam banner = ad(mEvents, "banner");
        JNIAdManager.loadAd(banner);
        idle(0);
        // The activity is destroyed before the open, so the banner has nowhere to attach.
        mController.pause().stop().destroy();
        JNIAdManager.openAd(banner);
        assertEquals(2, mEvents.events.size());
        // The only event after loadSuccess is showFailed with code 3003 and the exception's text.
        assertTrue(mEvents.events.get(1).startsWith("showFailed 3003 java.lang.NullPointerException"));
    }

    @Test
    public void rewardVideoRewardsOnceAViewingAndNeedsALoad() {
        grantAndInit();
        AdParam video = ad(mEvents, "video");
        JNIAdManager.loadAd(video);
        idle(0);
        JNIAdManager.openAd(video);
        // 15 seconds lets the video play through: reward comes once, then close.
        idle(15000);
        JNIAdManager.openAd(video);
        // Neither the used param nor a fresh one for the same placement can show again without a
        // new load.
        JNIAdManager.openAd(ad(mEvents, "video"));
        assertEquals(Arrays.asList("loadSuccess", "showSuccess", "reward", "close", "showFailed 3003 no ad", "showFailed 3003 no ad"), mEvents.events);
    }
}
