package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Holds the application and the current activity for the framework and its agents.
 */
public class LySdk {
    private static final String TAG = "LySdk";
    private static LySdk mInstance = null;

    private Application mApplication = null;
    private Activity mActivity = null;

    public static LySdk getInstance() {
        if (mInstance == null) {
            mInstance = new LySdk();
        }
        return mInstance;
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
        mApplication = application;
    }

    public void applicationOnCreate(Application application) {
        mApplication = application;
    }

    public void activityOnCreate(Activity activity) {
        mActivity = activity;
    }

    /**
     * Forgets the activity only when it is the current one, so a later activity stays current.
     */
    public void activityOnDestroy(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ClassLoader getClassLoader() {
        return mApplication.getClassLoader();
    }

    /**
     * Nothing in this build jumps to a market, so a splash is never held back.
     */
    public boolean isJumpingMarket() {
        return false;
    }

    public void onBecameForeground() {
        Log.d(TAG, "onBecameForeground");
    }

    public void onBecameBackground() {
        Log.d(TAG, "onBecameBackground");
    }
}
