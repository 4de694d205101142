/*
 * Small working replacement for VirtualAPK's PluginManager (com.didi.virtualapk), which no registry
 * serves. It parses plugin APKs with the host's package manager and answers component lookups from
 * the loaded plugins; it does not run plugin code.
 */
package com.didi.virtualapk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginManager {
    private static PluginManager sInstance = null;

    private Context mContext;
    private List<PackageInfo> mPlugins = new ArrayList<PackageInfo>();

    private PluginManager(Context context) {
        mContext = context;
    }

    public static synchronized PluginManager getInstance(Context base) {
        if (sInstance == null || sInstance.mContext != base) {
            sInstance = new PluginManager(base);
        }
        return sInstance;
    }

    public void init() {
        mPlugins.clear();
    }

    public Context getHostContext() {
        return mContext;
    }

    /**
     * Reads the APK's activities, services, providers and meta-data; throws when it isn't one.
     */
    public void loadPlugin(File apk) throws Exception {
        int flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), flags);
        if (packageInfo == null) {
            throw new RuntimeException("can't parse plugin " + apk.getAbsolutePath());
        }
        synchronized (mPlugins) {
            mPlugins.add(packageInfo);
        }
    }

    private static <T extends ComponentInfo> T find(T[] components, ComponentName component) {
        if (components != null && component != null) {
            for (T info : components) {
                if (info.packageName.equals(component.getPackageName()) && info.name.equals(component.getClassName())) {
                    return info;
                }
            }
        }
        return null;
    }

    public ResolveInfo resolveActivity(Intent intent, int flags) {
        synchronized (mPlugins) {
            for (PackageInfo plugin : mPlugins) {
                ActivityInfo activityInfo = find(plugin.activities, intent.getComponent());
                if (activityInfo != null) {
                    ResolveInfo resolveInfo = new ResolveInfo();
                    resolveInfo.activityInfo = activityInfo;
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    public ResolveInfo resolveService(Intent intent, int flags) {
        synchronized (mPlugins) {
            for (PackageInfo plugin : mPlugins) {
                ServiceInfo serviceInfo = find(plugin.services, intent.getComponent());
                if (serviceInfo != null) {
                    ResolveInfo resolveInfo = new ResolveInfo();
                    resolveInfo.serviceInfo = serviceInfo;
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    /**
     * An authority attribute may list several authorities separated by ';'.
     */
    public ProviderInfo resolveContentProvider(String name, int flags) {
        synchronized (mPlugins) {
            for (PackageInfo plugin : mPlugins) {
                if (plugin.providers == null) {
                    continue;
                }
                for (ProviderInfo providerInfo : plugin.providers) {
                    if (providerInfo.authority != null && Arrays.asList(providerInfo.authority.split(";")).contains(name)) {
                        return providerInfo;
                    }
                }
            }
        }
        return null;
    }
}
