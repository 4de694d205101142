/*
 * Runs a full-screen splash for a NativeSplash passed by id through the starting intent. onCreate
 * takes the matching instance out of the static list and finishes at once if none is found. It
 * shows a poster layout when both the icon and image URLs are non-empty, otherwise an icon layout.
 * Each layout fills in the app info, reports exposure and success, and wires taps to the ad. A
 * 5-second countdown or the skip view calls close(), which uses canJump together with onPause and
 * onResume so the activity finishes only while it is in the foreground.
 */
package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirator.framework.LyPlugin;
import com.brirator.framework.LySdk;
import com.brirator.framework.R;
import com.brirator.framework.ads.AdError;
import com.brirator.framework.utils.SysConfig;

public class NativeSplashActivity extends Activity {

	NativeSplash mNativeSplash;
	TextView mSkipView;
	ViewGroup mLayout;
	CountDownTimer mCountDownTimer;
	boolean canJump = false;
	private static final String TAG = "lyads";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(LyPlugin.getFrameworkResourceIdentifier("ly_SplashTheme", "style"));

		// Placeholder content. showIconAd or showPosterAd replaces it with the inflated layout.
		mLayout = new FrameLayout(this);
		setContentView(mLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// initParams removes the entry from the static list, so a second onCreate with the same
		// intent finds nothing and finishes.
		if (!initParams()) {
			finish();
			return;
		}

		try {
			if (!TextUtils.isEmpty(mNativeSplash.mNativeAd.getIconUrl()) && !TextUtils.isEmpty(mNativeSplash.mNativeAd.getImgUrl())) {
				showPosterAd();
			} else {
				showIconAd();
			}
			// Must come after showIconAd/showPosterAd, because the countdown uses mSkipView, which
			// they set.
			createCountDownTimer(5000);
		} catch (Throwable e) {
			// Any exception while building the layout or starting the timer is reported as a show
			// failure with code 3003, then the activity finishes.
			mNativeSplash.mAdListener.onShowFailed(new AdError(3003, "native error"));
			finish();
			return;
		}
	}


	private boolean initParams() {
		try {
			Intent intent = getIntent();
			// A missing extra yields -1, and no NativeSplash has that id because ids start at 1.
			int id = intent.getIntExtra("id", -1);
			mNativeSplash = NativeSplash.fetchNativeSplash(id);
			if (mNativeSplash != null) {
				return true;
			}
		} catch (Throwable e) {

		}
		return false;
	}

	private void createCountDownTimer(long maxCountDownTime) {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		// The skip view was made invisible while the layout was built and becomes visible only
		// when the countdown starts.
		mSkipView.setVisibility(View.VISIBLE);

		mCountDownTimer = new CountDownTimer(maxCountDownTime, 100) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows the remaining whole seconds, rounded up. With 4300 ms left, 4300/1000+1 =
				// 5; with 900 ms left, it shows 1. Ticks come every 100 ms.
				mSkipView.setText("跳过" + (millisUntilFinished / 1000 + 1) + "s");
			}

			@Override
			public void onFinish() {
				close();
			}
		};
		mCountDownTimer.start();
	}

	public void initAppInfoView() {
		TextView appName = (TextView) findViewById(R.id.app_title);
		if (appName != null) {
			appName.setText(SysConfig.getAppName());
		}

		TextView versionName = (TextView) findViewById(R.id.app_desc);
		if (versionName != null) {
			versionName.setText(SysConfig.getVersionName());
		}

		ImageView appLogo = (ImageView) findViewById(R.id.app_icon);
		if (appLogo != null) {
			PackageManager pm = LySdk.getInstance().getApplication().getPackageManager();
			try {
				// If the package cannot be found, the stack trace is printed and the icon is left
				// as it is.
				appLogo.setImageDrawable(pm.getPackageInfo(SysConfig.getPackageName(), 0).applicationInfo.loadIcon(pm));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void showIconAd() {
		setContentView(R.layout.ly_native_splash);
		initAppInfoView();
		mSkipView = (TextView) findViewById(R.id.skip_view);
		mSkipView.setVisibility(View.INVISIBLE);
		mSkipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		TextView descView = (TextView) findViewById(R.id.tv_desc);
		ImageView adIcon = (ImageView) findViewById(R.id.img_icon);
		titleView.setText(mNativeSplash.mNativeAd.getTitle() == null ? "" : mNativeSplash.mNativeAd.getTitle());
		descView.setText(mNativeSplash.mNativeAd.getDesc() == null ? "" : mNativeSplash.mNativeAd.getDesc());

		try {
			Glide.with(this)
					.load(mNativeSplash.mNativeAd.getIconUrl())
					.into(adIcon);
		} catch (Throwable e) {
		}

		// The first child of the content frame is the inflated root, so taps anywhere on the
		// layout reach the ad's click handler.
		mLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNativeSplash.mNativeAd.onClicked(v);
				mNativeSplash.mAdListener.onClicked();
			}
		});


		// Exposure and success are reported as soon as the layout is built, before the countdown
		// starts.
		mNativeSplash.mNativeAd.onExposured(mLayout);
		mNativeSplash.mAdListener.onShowSuccess();
	}

	public void showPosterAd() {
		setContentView(R.layout.ly_native_splash2);
		initAppInfoView();
		mSkipView = (TextView) findViewById(R.id.skip_view);
		mSkipView.setVisibility(View.INVISIBLE);
		mSkipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		TextView descView = (TextView) findViewById(R.id.tv_desc);
		ImageView adIcon = (ImageView) findViewById(R.id.img_icon);
		ImageView adPoster = (ImageView) findViewById(R.id.img_poster);

		// The null checks let the poster layout leave out any of these views.
		if (titleView != null) {
			titleView.setText(mNativeSplash.mNativeAd.getTitle() == null ? "" : mNativeSplash.mNativeAd.getTitle());
		}

		if (descView != null) {
			descView.setText(mNativeSplash.mNativeAd.getDesc() == null ? "" : mNativeSplash.mNativeAd.getDesc());
		}

		if (adIcon != null) {
			try {
				Glide.with(this)
						.load(mNativeSplash.mNativeAd.getIconUrl())
						.into(adIcon);
			} catch (Throwable e) {
			}
		}

		if (adPoster != null) {
			try {
				Glide.with(this)
						.load(mNativeSplash.mNativeAd.getImgUrl())
						.into(adPoster);
			} catch (Throwable e) {
			}
		}

		mLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNativeSplash.mNativeAd.onClicked(v);
				mNativeSplash.mAdListener.onClicked();
			}
		});


		mNativeSplash.mNativeAd.onExposured(mLayout);
		mNativeSplash.mAdListener.onShowSuccess();
	}

	public void close() {
		// The first call while canJump is false only sets the flag. The next call, or the next
		// onResume, then finishes. For example, if the timer ends while the activity is paused,
		// canJump goes from false to true, and onResume calls close(), which finishes.
		if (canJump) {
			finish();
		} else {
			canJump = true;
		}
	}

	@Override
	protected void onPause() {
		overridePendingTransition(0, 0);
		super.onPause();
		// Reset after pausing so that a close() arriving in the background is deferred until the
		// activity resumes.
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// canJump is true here only if close() was called since the last pause, so the deferred
		// finish happens now. On the first resume it is false, and the flag is then set so later
		// close() calls finish at once.
		if (canJump) {
			close();
		}
		canJump = true;
	}

	@Override
	protected void onDestroy() {
		if (mNativeSplash != null) {
			// onClose is reported only when an instance was actually fetched; an activity that
			// finished early for a missing id reports nothing.
			mNativeSplash.mAdListener.onClose();
		}

		if (mCountDownTimer != null) {
			// Cancelling stops further ticks and onFinish from touching views or calling close()
			// after destruction.
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}

		if (mSkipView != null) {
			mSkipView.setOnClickListener(null);
		}

		if (mLayout != null) {
			mLayout.setOnClickListener(null);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home key events are consumed, so the splash can only be left through the
		// countdown or the skip view.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
