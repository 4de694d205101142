/*
 * Small working replacement for VirtualAPK's PluginManager (com.didi.virtualapk), which no registry
 * serves. It parses plugin APKs with the host's package manager and answers component lookups from
 * the loaded plugins; it does not run plugin code.
 */
package com.didi.virtualapk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class PluginManager {
    private static PluginManager sInstance = null;

    private Context mContext;
    private List<PackageInfo> mPlugins = new ArrayList<PackageInfo>();

    private PluginManager(Context context) {
        mContext = context;
    }

    public static synchronized PluginManager getInstance(Context base) {
        // A new base context replaces the instance and its loaded plugins, unlike VirtualAPK's
        // single instance per process.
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
        // Only the manifest is read here; VirtualAPK also builds the plugin's class loader and
        // resources.
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), flags);
        if (packageInfo == null) {
            throw new RuntimeException("can't parse plugin " + apk.getAbsolutePath());
        }
        synchronized (mPlugins) {
            mPlugins.add(packageInfo);
        }
    }

    /**
     * The loaded plugins' component of the intent's explicit component name, or null.
     */
    private <T extends ComponentInfo> T find(Intent intent, Function<PackageInfo, T[]> components) {
        // Only explicit component names match here; VirtualAPK also matches implicit intents
        // against plugin intent filters.
        ComponentName component = intent.getComponent();
        synchronized (mPlugins) {
            for (PackageInfo plugin : mPlugins) {
                T[] infos = components.apply(plugin);
                for (int i = 0; component != null && infos != null && i < infos.length; i++) {
                    if (infos[i].packageName.equals(component.getPackageName()) && infos[i].name.equals(component.getClassName())) {
                        return infos[i];
                    }
                }
            }
        }
        return null;
    }

    public ResolveInfo resolveActivity(Intent intent, int flags) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = find(intent, plugin -> plugin.activities);
        return resolveInfo.activityInfo != null ? resolveInfo : null;
    }

    public ResolveInfo resolveService(Intent intent, int flags) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = find(intent, plugin -> plugin.services);
        return resolveInfo.serviceInfo != null ? resolveInfo : null;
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
