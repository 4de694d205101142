/*
 * Drives application-level startup: the host Application's attachBaseContext and onCreate set up
 * the plugin layer, then LySdk, then a fixed list of managers, in that order. Managers initialise
 * in the main process, and elsewhere only if they support multiple processes. After onCreate a
 * non-main process empties the list, so later forwards from here and from LyActivityLoader reach
 * no manager. In the main process it counts started activities to announce foreground and
 * background transitions to every manager and to LySdk. Memory and configuration events go only to
 * LyPlugin.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.brirator.framework.ads.AdManager;
import com.brirator.framework.analytics.AnalyticsManager;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.crash.CrashManager;
import com.brirator.framework.market.MarketManager;
import com.brirator.framework.pay.PayManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.utils.AppUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.List;

public class LyApplicationLoader {
    /**
     * Shared with LyActivityLoader; the insertion order here is the order in which every forward
     * visits the managers.
     */
    protected static List<BaseManager> mManagerList = new ArrayList<BaseManager>() {
        {
            add(AnalyticsManager.getInstance());
            add(CrashManager.getInstance());
            add(MarketManager.getInstance());
            add(AdManager.getInstance());
            add(PayManager.getInstance());
            add(ShareManager.getInstance());
        }
    };

    public LyApplicationLoader() {
    }

    /**
     * Number of activities currently started, that is onActivityStarted calls minus
     * onActivityStopped calls; 0 means none is started.
     */
    protected static int mRefCount = 0;
    /**
     * Starts true and changes only in the lifecycle callbacks below, so it stays true in processes
     * that never register them.
     */
    public static boolean mIsBackground = true;

    public static void attachBaseContext(Application application, Context baseContext) {
        // Plugin setup runs first, so LyPlugin's plugin manager and host package manager exist
        // before LySdk or any manager is attached.
        LyPlugin.attachBaseContext(application, baseContext);

        LySdk.getInstance().applicationAttachBaseContext(application, baseContext);
        for (BaseManager manager : mManagerList) {
            // init runs immediately before applicationAttachBaseContext. Outside the main process,
            // a manager without multi-process support receives neither call.
            if (AppUtils.isMainProcess() || manager.isSupportMultipleProcess()) {
                manager.init(application);
                manager.applicationAttachBaseContext(application, baseContext);
            }
        }
    }

    private static boolean isBackground(Context context) {
        // Finds this app's process by package name and treats any importance other than
        // IMPORTANCE_FOREGROUND as background; if no entry matches, it reports not background.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void onCreate(final Application application) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("x5", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("x5", "onCoreInitFinished");
            }
        };
        // Starts X5 web-core initialisation with a callback that only logs its progress.
        QbSdk.initX5Environment(application.getApplicationContext(),  cb);
        LyPlugin.onCreate(application);

        LySdk.getInstance().applicationOnCreate(application);
        for (BaseManager manager : mManagerList) {
            // True only in the main process, so applicationOnCreate never reaches a manager
            // elsewhere, even one that supports multiple processes.
            if (AppUtils.isMainProcess() && (AppUtils.isMainProcess() || manager.isSupportMultipleProcess())) {
                manager.applicationOnCreate(application);
            }
        }

        if (!AppUtils.isMainProcess()) {
            // Emptying the shared list stops every later forward in this class and in
            // LyActivityLoader for this process.
            mManagerList.clear();
        }

        if (AppUtils.isMainProcess()) {
            // Registered only in the main process, so foreground and background events, and
            // mIsBackground, change only there.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (0 == mRefCount) { // 防止应用在后台时，activity会进入ActivityStarted，而导致应用调用BecameForeground
                        if (!isBackground(activity)) {
                            // On the first start after zero, and only if the system also ranks the
                            // process foreground, managers are notified before LySdk, the same
                            // order used for background.
                            mIsBackground = false;
                            for (BaseManager manager : mManagerList) {
                                manager.onBecameForeground();
                            }
                            LySdk.getInstance().onBecameForeground();
                        }
                    }
                    // Counted even when no notification fires, so the matching stop keeps the
                    // count balanced.
                    mRefCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mRefCount--;
                    // Only the stop that brings the count back to zero can signal background.
                    // Switching from activity A to B starts B before A stops, so the count goes 1
                    // to 2 to 1 and no event fires.
                    if (0 == mRefCount) {
                        if (isBackground(activity)) {
                            mIsBackground = true;
                            for (BaseManager manager : mManagerList) {
                                manager.onBecameBackground();
                            }
                            LySdk.getInstance().onBecameBackground();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static void onLowMemory(Application application) {
        LyPlugin.onLowMemory(application);
    }

    public static void onTrimMemory(Application application, int level) {
        LyPlugin.onTrimMemory(application, level);
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        LyPlugin.onConfigurationChanged(application, newConfig);
    }
}
