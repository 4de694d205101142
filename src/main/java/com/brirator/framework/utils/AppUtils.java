/*
 * Static helpers for process and screen state. isMainProcess finds this process among the running
 * app processes by pid and compares that process's name with the package name. isScreenLandScape
 * reads the orientation from the current configuration.
 */
package com.brirator.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;

import com.brirator.framework.LySdk;

public class AppUtils {

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess() {
        Context context = LySdk.getInstance().getApplication();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == Process.myPid()) {
                // Only the entry with this process's pid decides the result; every other entry is
                // skipped.
                return context.getPackageName().equals(processInfo.processName);
            }
        }
        // Reaching this line means no entry had this pid, so the process is treated as not the
        // main one.
        return false;
    }

    public static boolean isScreenLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
