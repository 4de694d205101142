package com.brirator.framework.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.LyPlugin;
import com.brirator.framework.ads.AdManager;

/**
 * Full-screen host for an agent's splash ad. The agent's callback gets the activity and puts its ad
 * view in the root layout; a close requested while paused waits until the activity is resumed.
 */
public class SplashAdActivity extends Activity {

	SplashAdParam mSplashAdParam;
	FrameLayout mRootLayout;
	boolean canJump = false;
	private static final String TAG = "lyads";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(LyPlugin.getFrameworkResourceIdentifier("ly_SplashTheme", "style"));

		mRootLayout = new FrameLayout(this);
		setContentView(mRootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// No param for this id means no agent to show anything, so the activity just finishes.
		if (!initParams()) {
			finish();
			return;
		}
		mSplashAdParam.getShowSplashCallback().show(this);
	}

	private boolean initParams() {
		Intent intent = getIntent();
		int id = intent.getIntExtra("id", -1);
		mSplashAdParam = AdManager.getInstance().fetchSplashAdParam(id);
		return mSplashAdParam != null;
	}

	public ViewGroup getRootLayout() {
		return mRootLayout;
	}

	public void onShowSuccess() {
		Log.d(TAG, "splash ad shown by " + mSplashAdParam.getAdAgent().getAdAgentName());
	}

	/**
	 * While paused, canJump is false, so close() only sets it and onResume finishes. While
	 * resumed, close() finishes at once.
	 */
	public void close() {
		if (canJump) {
			finish();
		} else {
			canJump = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (canJump) {
			close();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home are consumed: the ad ends by itself or by its skip.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
