/*
 * Hosts the Unity player as the activity's whole content view and relays lifecycle, input and
 * configuration events to it and to LyActivityLoader. On creation it overlays a splash layout and
 * starts a watcher thread that measures how long the activity has been resumed, using mIsRun set
 * by onResume and onPause. The splash is taken down on the UI thread once the loader's remove
 * action has fired and more than SplashScreenMinTime of resumed time has passed, or once
 * SplashScreenTimeOut is exceeded regardless. Resources and the content resolver come from
 * LyPlugin when it supplies them.
 */
package com.garvirex.game;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LyPlugin;
import com.brirator.framework.LyThread;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public class UnityPlayerActivity extends Activity {

    /**
     * Both limits are milliseconds of resumed time, counted by the watcher thread with
     * SystemClock.uptimeMillis.
     */
    private static final int SplashScreenMinTime = 2000;
    private static final int SplashScreenTimeOut = 3000;
    protected UnityPlayer mUnityPlayer;
    protected ViewGroup mSplashLayout;
    /**
     * True between onResume and onPause; the watcher only counts splash time while it is set.
     */
    private volatile boolean mIsRun = false;
    /**
     * Set by the action registered with LyActivityLoader; it allows removal only after the minimum
     * time has passed.
     */
    private volatile boolean mRemoveSplash = false;
    /**
     * Accumulated resumed time in milliseconds; written only by the watcher thread.
     */
    private long mSplashIntervalTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        LyActivityLoader.onCreate(this);

        //show an custom splash screen
        showSplash();
        // The loader only signals readiness here; the flag is read by the watcher thread, which
        // still enforces the minimum display time.
        LyActivityLoader.setRemoveSplashScreenAction(new Runnable() {
            @Override
            public void run() {
                mRemoveSplash = true;
            }
        });
        // The watcher thread's loop ends once the activity is destroyed.
        final WeakReference<UnityPlayerActivity> activityReference = new WeakReference<UnityPlayerActivity>(UnityPlayerActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = 0;
                long intervalTime = 0;
                // Busy loop with no sleep: it spins until the splash is removed or the activity is
                // destroyed.
                while(activityReference.get() != null && !activityReference.get().isDestroyed()) {
                    // While paused, the start mark is cleared and the time accumulated so far is
                    // saved, so paused time does not count toward the splash.
                    if (!activityReference.get().mIsRun) {
                        start = 0;
                        intervalTime = mSplashIntervalTime;
                        continue;
                    }
                    // The first pass after resuming only records the start mark.
                    if (start == 0) {
                        start = SystemClock.uptimeMillis();
                        continue;
                    }
                    // Total is time before the last pause plus time since resuming: 1500 ms before
                    // a pause and 600 ms after gives 2100, which removes the splash if the remove
                    // flag is set and otherwise waits until the total passes 3000.
                    mSplashIntervalTime = intervalTime + SystemClock.uptimeMillis() - start;
                    if ((mSplashIntervalTime > SplashScreenMinTime && UnityPlayerActivity.this.mRemoveSplash) || mSplashIntervalTime > SplashScreenTimeOut) {
                        // View changes must happen on the UI thread; the reference is checked
                        // again there because the activity may be gone by the time the runnable
                        // runs.
                        LyThread.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activityReference.get() != null) activityReference.get().removeSplash();
                            }
                        });
                        // The loop ends after posting a single removal, so the watcher thread
                        // finishes.
                        break;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        LyActivityLoader.onResume(this);
        mIsRun = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        LyActivityLoader.onPause(this);
        mIsRun = false;
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        LyActivityLoader.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LyActivityLoader.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LyActivityLoader.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LyActivityLoader.onStop(this);
    }

    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new one before the loader
        // handles it.
        setIntent(intent);
        LyActivityLoader.onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        LyActivityLoader.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LyActivityLoader.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        LyActivityLoader.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle inState) {
        LyActivityLoader.onRestoreInstanceState(this, inState);
        super.onRestoreInstanceState(inState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        LyActivityLoader.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        LyActivityLoader.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level is forwarded to Unity, whereas onLowMemory forwards
        // unconditionally.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events bypass onKeyDown and onKeyUp, so they are injected here; other
        // key events reach Unity through those overrides.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public void showSplash () {
        // Removing first keeps repeated calls from stacking layouts; if a splash was already
        // showing, this also fires onRemoveSplashScreenFinish for it.
        removeSplash();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSplashLayout = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.splash, null);
        addContentView(mSplashLayout, params);
    }

    public void removeSplash () {
        // The null check makes removal happen at most once per shown layout, so the loader is
        // notified once each time.
        if (mSplashLayout != null) {
            mSplashLayout.setVisibility(View.GONE);
            if (mSplashLayout.getParent() != null) {
                ((ViewGroup)mSplashLayout.getParent()).removeView(mSplashLayout);
            }
            mSplashLayout = null;

            LyActivityLoader.onRemoveSplashScreenFinish();
        }
    }

    @Override
    public Resources getResources() {
        // Plugin resources take precedence; the activity's own are used when LyPlugin returns
        // null.
        Resources res = LyPlugin.getResources();
        return res != null ? res : super.getResources();
    }

    @Override
    public ContentResolver getContentResolver() {
        ContentResolver resolver = LyPlugin.getContentResolver();
        return resolver != null ? resolver : super.getContentResolver();
    }
}
