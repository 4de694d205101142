/*
 * Static bridge that an Activity calls from each of its lifecycle callbacks, passing the event to
 * every manager in LyApplicationLoader.mManagerList; create and destroy also reach LySdk. It also
 * hands out increasing integer request codes and holds a Runnable the host supplies to remove its
 * splash screen. Once LyApplicationLoader.onCreate has emptied that list in a non-main process,
 * these forwards reach no manager there.
 */
package com.brirator.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brirator.framework.base.BaseManager;

public class LyActivityLoader {
    public LyActivityLoader() {
    }

    /**
     * Next code to hand out. It starts at 1000 and only grows, so each call within a process gets
     * a fresh value.
     */
    private static int mStartActivityRequestCode = 1000;
    private static Runnable mRemoveSplashScreenAction;

    public static int getNewStartActivityRequestCode() {
        // Post-increment: the first call returns 1000, the second 1001, and so on.
        return mStartActivityRequestCode++;
    }

    public static void removeSplashScreen() {
        // Does nothing until setRemoveSplashScreenAction has supplied an action.
        if (null != mRemoveSplashScreenAction) {
            mRemoveSplashScreenAction.run();
        }
    }


    public static void setRemoveSplashScreenAction(Runnable removeSplashScreenAction) {
        mRemoveSplashScreenAction = removeSplashScreenAction;
    }

    public static void onRemoveSplashScreenFinish() {
        // Reports to the native layer that splash-screen removal has finished.
        LySdkNative.nativeOnRemoveSplashScreenFinish();
    }

    public static void onCreate(final Activity activity) {
        // LySdk sees creation before the managers and, in onDestroy, destruction after them, so
        // managers handle the activity only between SDK setup and teardown.
        LySdk.getInstance().activityOnCreate(activity);
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnCreate(activity);
        }
    }

    public static void onResume(final Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnResume(activity);
        }
    }

    public static void onPause(final Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnPause(activity);
        }
    }

    public static void onDestroy(final Activity activity) {
        // Managers are torn down first, in list order, before LySdk is told, mirroring the order
        // used in onCreate.
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnDestroy(activity);
        }
        LySdk.getInstance().activityOnDestroy(activity);
    }

    public static void onStart(Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnRestart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnStop(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnNewIntent(activity, intent);
        }
    }

    public static void onBackPressed(Activity activity) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnBackPressed(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            // Each manager receives every result whatever its requestCode, so a manager must pick
            // out its own results by requestCode; codes from getNewStartActivityRequestCode do not
            // collide with each other.
            manager.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onWindowFocusChanged(Activity activity, boolean focus) {

    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnConfigurationChanged(activity, newConfig);
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        for (BaseManager manager : LyApplicationLoader.mManagerList) {
            manager.activityOnSaveInstanceState(activity, outState);
        }
    }
}
