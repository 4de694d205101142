/*
 * Lazy singleton manager whose only own work is reportException. That method writes the
 * exception's type, platform, message and stack to the error log as one line.
 */
package com.brirator.framework.crash;

import android.util.Log;

import com.brirator.framework.base.BaseManager;

public class CrashManager extends BaseManager {
    private static final String TAG = "CrashManager";
    private static CrashManager mInstance = null;

    public static CrashManager getInstance() {
        if (mInstance == null) {
            mInstance = new CrashManager();
            mInstance.init();
        }
        return mInstance;
    }

    public void reportException(int type, String platform, String message, String stack) {
        Log.e(TAG, "exception type=" + type + " platform=" + platform + " message=" + message + " stack=" + stack);
    }
}
