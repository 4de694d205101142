package com.brirator.framework.base;

import android.app.Activity;

/**
 * An agent is created by its manager and counts as ready once it reports onInitFinish.
 */
public class BaseAgent {
    private boolean mIsInitFinish = false;

    public boolean init(Activity activity) {
        return true;
    }

    public void onInitFinish() {
        mIsInitFinish = true;
    }

    public boolean isInitFinish() {
        return mIsInitFinish;
    }

    public boolean onBackPressed() {
        return false;
    }
}
