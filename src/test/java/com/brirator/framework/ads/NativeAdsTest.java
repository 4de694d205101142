/*
 * Drives the native ad parts of the framework under Robolectric: ad data stored per placement and
 * handed out once, the native interstitial dialog, the native splash activity and the template
 * interstitial. FakeAd and Heard write every call they receive into the shared mCalls list, so
 * each test can assert the exact order of ad-side and listener-side events in one list. Before
 * each test, @Before starts the game activity through Game.launch. The main looper is then moved
 * by hand with idle, so posted work and countdowns run only when a test asks for them.
 */
package com.brirator.framework.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.framework.R;
import com.brirator.framework.ads.internal.NativeInterstitial;
import com.brirator.framework.ads.internal.NativeInterstitialListener;
import com.brirator.framework.ads.internal.NativeSplash;
import com.brirator.framework.ads.internal.NativeSplashActivity;
import com.brirator.framework.ads.internal.NativeSplashActivityPortrait;
import com.brirator.framework.ads.internal.NativeSplashListener;
import com.brirator.framework.ads.internal.NativeTempInterstitial;
import com.brirator.framework.ads.internal.NativeTempInterstitialListener;
import com.brirator.framework.base.BaseMapParam;
import com.garvirex.game.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
	/**
	 * Host activity from Game.launch; it is the context for the dialogs and the activity that
	 * starts the splash screen.
	 */
	private Activity mActivity;
	/** What the ad and the listener were told, in order. */
	private List<String> mCalls = new ArrayList<String>();
	/**
	 * One instance answers all three listener interfaces, so every component reports through the
	 * same four strings.
	 */
	private Heard mHeard = new Heard();
	/**
	 * Absolute file URL of a real test image, so image loading can decode it; it is every FakeAd's
	 * icon URL and, where a test wants a poster, its image URL too.
	 */
	private static final String THUMB = "file://" + new File("src/test/data/thumb.png").getAbsolutePath();

	/**
	 * Only the image URL differs between instances; a null or empty one makes the dialog and
	 * splash use their icon layout, with no poster view.
	 */
	class FakeAd implements INativeAd {
		private final String mImgUrl;

		FakeAd(String imgUrl) {
			mImgUrl = imgUrl;
		}

		@Override public String getTitle() { return "Title"; }
		@Override public String getDesc() { return "Desc"; }
		@Override public String getIconUrl() { return THUMB; }
		@Override public String getImgUrl() { return mImgUrl; }
		@Override public String getLogoUrl() { return "logo://1"; }
		@Override public void onClicked(View view) { mCalls.add("ad clicked"); }
		@Override public void onExposured(View view) { mCalls.add("ad exposured"); }
		@Override public void destroy() { mCalls.add("ad destroyed"); }
	}

	class Heard implements NativeInterstitialListener, NativeSplashListener, NativeTempInterstitialListener {
		@Override public void onShowSuccess() { mCalls.add("showSuccess"); }
		@Override public void onShowFailed(AdError adError) { mCalls.add("showFailed"); }
		@Override public void onClicked() { mCalls.add("clicked"); }
		@Override public void onClose() { mCalls.add("close"); }
	}

	@Before
	public void launch() throws Exception {
		mActivity = Game.launch().get();
	}

	/**
	 * idleFor moves the paused main looper's clock forward and runs every task due by then;
	 * idle(0) runs only what is already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until Glide has drawn into both views. */
	private static void assertImagesDrawn(ImageView icon, ImageView poster) throws InterruptedException {
		// Image loads finish off the main thread and post back, so each pass sleeps, then runs
		// what was posted; the loop gives up after 100 passes, about five seconds.
		for (int i = 0; i < 100 && (icon.getDrawable() == null || poster.getDrawable() == null); i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertNotNull(icon.getDrawable());
		assertNotNull(poster.getDrawable());
	}

	/**
	 * The agent name "Loader" matches the anonymous agent's getAdAgentName, so loads for this
	 * param are routed to it; only the placement id varies between params.
	 */
	private static NativeAdParam nativeParam(String placement) {
		BaseMapParam map = new BaseMapParam();
		map.setString("adSourceAgent", "Loader");
		map.setString("adSourceId", "app");
		map.setString("adPlacementId", placement);
		return new NativeAdParam(map);
	}

	@Test
	public void nativeAdDataIsCountedPerParamAndHandedOutOnce() {
		BaseAdAgent loader = new BaseAdAgent() {
			@Override
			public String getAdAgentName() {
				return "Loader";
			}

			@Override
			protected void loadNativeAdData(Activity activity, NativeAdParam param, int loadCount) {
				for (int i = 0; i < loadCount; i++) {
					NativeAdFactory.createNativeAdData(param, new FakeAd("img://" + i));
				}
			}
		};
		loader.onInitFinish();
		AdManager.getInstance().addAgent(loader);
		// The agent creates both items synchronously inside loadNativeAdData, so the count is
		// already 2 on the next lines.
		JNIAdManager.loadNativeAdData(nativeParam("n11"), 2);
		// Data under another placement must not change the count for "n11", showing counts are
		// kept per param.
		NativeAdFactory.createNativeAdData(nativeParam("other"), new FakeAd(null));

		// A new param built with equal values still finds the two items, so lookup goes by the
		// param's values, not by object identity.
		NativeAdParam same = nativeParam("n11");
		assertEquals(2, JNIAdManager.getLoadedNativeAdDataCount(same));
		// Each fetch removes what it returns: the count goes 2, 1, 0, and a third fetch gets null.
		NativeAdData first = (NativeAdData) NativeAdFactory.fetchNativeAdData(same);
		assertEquals(1, JNIAdManager.getLoadedNativeAdDataCount(same));
		NativeAdData second = (NativeAdData) NativeAdFactory.fetchNativeAdData(same);
		assertNull(NativeAdFactory.fetchNativeAdData(same));
		assertEquals(0, JNIAdManager.getLoadedNativeAdDataCount(same));
		// Ids are handed out consecutively, so the second item's id is the first's plus one.
		assertEquals(first.getId() + 1, second.getId());

		int id = first.getId();
		// Each key reads one INativeAd getter; "price" has no getter and yields null.
		assertEquals(Arrays.asList("Title", "Desc", THUMB, "img://0", "logo://1", null), Arrays.asList(
				NativeAdFactory.getNativeAdDataValue(id, "title"), NativeAdFactory.getNativeAdDataValue(id, "desc"),
				NativeAdFactory.getNativeAdDataValue(id, "iconUrl"), NativeAdFactory.getNativeAdDataValue(id, "imgUrl"),
				NativeAdFactory.getNativeAdDataValue(id, "logoUrl"), NativeAdFactory.getNativeAdDataValue(id, "price")));
		// Destroying calls the ad's destroy once, as the only recorded call shows, and forgets the
		// id so a later getNativeAdData returns null.
		NativeAdFactory.destroyNativeAdData(id);
		assertEquals(Arrays.asList("ad destroyed"), mCalls);
		assertNull(NativeAdFactory.getNativeAdData(id));
	}

	@Test
	public void interstitialWithImageShowsPosterAndItsCloseButtonEndsIt() throws Exception {
		// A non-empty image URL selects the poster layout.
		NativeInterstitial dialog = new NativeInterstitial(mActivity, new FakeAd(THUMB), mHeard);
		dialog.setTipsViewText("广告");
		dialog.setTipsViewVisible(false);
		dialog.show();
		assertImagesDrawn(dialog.findViewById(R.id.img_logo), dialog.findViewById(R.id.img_poster));
		assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		TextView tips = (TextView) dialog.findViewById(R.id.ly_interstitial_tips);
		assertEquals("广告", tips.getText().toString());
		// Hiding the tips view leaves it INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		assertEquals(View.INVISIBLE, tips.getVisibility());

		((View) dialog.findViewById(R.id.tv_title).getParent()).performClick();
		// Before this, the click on the title's parent reached the ad as a click; the close button
		// then dismisses the dialog, and idle(0) runs the dismissal's posted work.
		dialog.findViewById(R.id.close).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		// The ad hears of its exposure before the listener gets showSuccess, and close reaches the
		// listener before the ad is destroyed.
		assertEquals(Arrays.asList("ad exposured", "showSuccess", "ad clicked", "clicked", "close", "ad destroyed"), mCalls);
	}

	@Test
	public void interstitialWithoutImageShowsIconLayout() {
		// An empty image URL gives the icon layout, in which no poster view exists at all.
		NativeInterstitial dialog = new NativeInterstitial(mActivity, new FakeAd(""), mHeard);
		dialog.setAdLogo(android.R.drawable.star_on, 20, 10);
		// Setting tips text on a layout without a tips view must pass without error.
		dialog.setTipsViewText("no tips view here");
		dialog.show();
		assertNull(dialog.findViewById(R.id.img_poster));
		assertNotNull(dialog.findViewById(R.id.img_icon));
		// The width passed to setAdLogo is applied to the logo container's layout params.
		assertEquals(20, dialog.findViewById(R.id.ly_interstitial_logo).getLayoutParams().width);
		assertEquals("Desc", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
	}

	/**
	 * NativeSplash.show only starts an intent; Robolectric does not launch it, so the helper
	 * builds the portrait activity from that intent and runs it through setup.
	 */
	private ActivityController<NativeSplashActivityPortrait> showNativeSplash(String imgUrl) {
		new NativeSplash(mActivity, new FakeAd(imgUrl), mHeard).show(mActivity);
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(NativeSplashActivityPortrait.class.getName(), intent.getComponent().getClassName());
		ActivityController<NativeSplashActivityPortrait> controller = Robolectric.buildActivity(NativeSplashActivityPortrait.class, intent).setup();
		idle(0);
		return controller;
	}

	@Test
	public void nativeSplashShowsAdAndAppThenClosesAfterFiveSeconds() {
		ActivityController<NativeSplashActivityPortrait> controller = showNativeSplash(null);
		NativeSplashActivity splash = controller.get();
		TextView skip = splash.findViewById(R.id.skip_view);
		// The skip label starts its countdown at five seconds.
		assertEquals("跳过5s", skip.getText().toString());
		assertNull(splash.findViewById(R.id.img_poster));
		assertEquals("Title", ((TextView) splash.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Garvirex", ((TextView) splash.findViewById(R.id.app_title)).getText().toString());
		assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.app_desc)).getText().toString());
		((View) skip.getParent()).performClick();

		// The click above lands on the skip label's parent; it does not end the splash and is
		// reported as an ad click, as the final call list shows. After 4000 ms the label counts
		// down to one second.
		idle(4000);
		assertEquals("跳过1s", skip.getText().toString());
		assertFalse(splash.isFinishing());
		// 5100 ms in total passes the five seconds, and the activity finishes on its own.
		idle(1100);
		assertTrue(splash.isFinishing());
		controller.pause().stop().destroy();
		// The splash reports close but, unlike the interstitial, never destroys the ad.
		assertEquals(Arrays.asList("ad exposured", "showSuccess", "ad clicked", "clicked", "close"), mCalls);
	}

	@Test
	public void nativeSplashSkipWhilePausedWaitsForResumeAndUnknownIdFinishes() throws Exception {
		ActivityController<NativeSplashActivityPortrait> controller = showNativeSplash(THUMB);
		NativeSplashActivity splash = controller.get();
		assertImagesDrawn(splash.findViewById(R.id.img_icon), splash.findViewById(R.id.img_poster));
		// A skip while paused does not finish the activity; the finish waits for the next resume.
		controller.pause();
		splash.findViewById(R.id.skip_view).performClick();
		assertFalse(splash.isFinishing());
		controller.resume();
		assertTrue(splash.isFinishing());

		// An id with no stored ad behind it makes the activity finish right in setup.
		Intent unknown = new Intent(mActivity, NativeSplashActivityPortrait.class).putExtra("id", -7);
		assertTrue(Robolectric.buildActivity(NativeSplashActivityPortrait.class, unknown).setup().get().isFinishing());
	}

	@Test
	public void templateInterstitialShowsTheTemplatesViewAndDismissalEndsIt() {
		View adView = new View(mActivity);
		List<View> exposed = new ArrayList<View>();
		NativeTempInterstitial dialog = new NativeTempInterstitial(mActivity, new INativeTempAd() {
			@Override public View getAdView() { return adView; }
			@Override public void onExposured(View view) { exposed.add(view); }
			@Override public void destroy() { mCalls.add("ad destroyed"); }
		}, mHeard);
		dialog.show();
		assertTrue(dialog.isShowing());
		// The exposure callback receives the container the dialog placed the template's view in,
		// not the view itself.
		assertEquals(Arrays.asList(adView.getParent()), exposed);
		// destroy() ends the dialog; the listener hears close, and only after that is the template
		// ad destroyed.
		dialog.destroy();
		idle(0);
		assertEquals(Arrays.asList("showSuccess", "close", "ad destroyed"), mCalls);
	}
}
