/*
 * Stand-in for the engine's native side of the framework (the game's C# and C++ code reached through
 * JNI). The engine is not part of this project: each call is logged under the tag LySdkNative, so a
 * run can see what the engine was told.
 */
package com.brirator.framework;

import android.util.Log;

public class LySdkNative {
    public static final String TAG = "LySdkNative";

    public static void nativeOnRemoveSplashScreenFinish() {
        Log.i(TAG, "nativeOnRemoveSplashScreenFinish");
    }

    public static void nativeOnShareFinish(int code, String msg) {
        Log.i(TAG, "nativeOnShareFinish " + code + " " + msg);
    }

    public static void nativeOnOpenMiniAppFinish(boolean success) {
        Log.i(TAG, "nativeOnOpenMiniAppFinish " + success);
    }
}
