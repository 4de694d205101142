/*
 * Answers questions about the running app and device (its label, version name, package name,
 * target SDK level, debuggable flag and Android ID) by asking Android through the Application that
 * LySdk holds, looked up afresh on every call.
 */
package com.brirator.framework.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.brirator.framework.LySdk;

/**
 * The app's own facts, read from LySdk's application.
 */
public class SysConfig {

    private static Application app() {
        return LySdk.getInstance().getApplication();
    }

    public static String getAppName() {
        return app().getApplicationInfo().loadLabel(app().getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version name rather than an exception.
            return "";
        }
    }

    public static String getPackageName() {
        return app().getPackageName();
    }

    public static int getTargetSdkVersion() {
        return app().getApplicationInfo().targetSdkVersion;
    }

    public static boolean isDebug() {
        // FLAG_DEBUGGABLE is one bit of the flags word; masking leaves a non-zero value only when
        // that bit is set.
        return (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
