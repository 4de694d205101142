/*
 * Dynamic-proxy handler that stands in for the system IPackageManager. resolveIntent,
 * resolveService and resolveContentProvider ask the system first and, when it finds nothing, ask
 * the PluginManager, so components that exist only in loaded plugins can still be resolved. Every
 * other method, and any of those three whose interception throws, is passed straight to the
 * wrapped system object.
 */
package com.didi.virtualapk.delegate;

import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.didi.virtualapk.PluginManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PackageManagerProxy implements InvocationHandler {
    /**
     * The real system interface; every call ends up here unless the plugin lookup supplies the
     * answer.
     */
    private IPackageManager mPackageManager;
    private PluginManager mPluginManager;

    public PackageManagerProxy(
            PluginManager pluginManager, IPackageManager packageManager) {
        this.mPluginManager = pluginManager;
        this.mPackageManager = packageManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Exceptions from interception are printed and swallowed, then control falls through to
        // the plain forward below, so an unexpected signature degrades to the system-only answer.
        if ("resolveIntent".equals(method.getName())) {
            try {
                return resolveIntent(proxy, method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("resolveService".equals(method.getName())) {
            try {
                return resolveService(proxy, method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if ("resolveContentProvider".equals(method.getName())) {
            try {
                return resolveContentProvider(proxy, method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Forwards the original arguments to the wrapped object, not to the proxy instance.
        return method.invoke(mPackageManager, args);
    }

    /**
     * Expects args as (Intent, resolvedType, flags, userId), the flags an int or, from API 33, a
     * long; a different arity or type throws here and falls back to the system call.
     */
    private Object resolveIntent(Object proxy, Method method, Object[] args) throws Throwable {
        Intent intent = (Intent) args[0];

        String resolvedType = (String) args[1];
        long flags = ((Number) args[2]).longValue();
        int userId = (Integer) args[3];
        ResolveInfo resolveInfo = mPackageManager.resolveIntent(intent,
                resolvedType, flags, userId);
        // A non-null system answer always wins, so a host component shadows a plugin component
        // that matches the same intent.
        if (resolveInfo != null) {
            return resolveInfo;
        }
        // Flags are narrowed to int for the plugin manager's lookup.
        return mPluginManager.resolveActivity(intent, (int) flags);
    }

    /**
     * Same argument layout and fallback order as resolveIntent.
     */
    private Object resolveService(Object proxy, Method method, Object[] args) throws Throwable {
        Intent intent = (Intent) args[0];
        String resolvedType = (String) args[1];
        long flags = ((Number) args[2]).longValue();
        int userId = (Integer) args[3];
        ResolveInfo resolveInfo = mPackageManager.resolveService(intent,
                resolvedType, flags, userId);
        if (resolveInfo != null) {
            return resolveInfo;
        }
        return mPluginManager.resolveService(intent, (int) flags);
    }

    private Object resolveContentProvider(Object proxy, Method method, Object[] args) throws Throwable {
        // Arguments are (authority name, flags, userId); flags may arrive as int or long and are
        // widened here.
        String name = (String) args[0];
        long flags = ((Number) args[1]).longValue();
        int userId = (Integer) args[2];
        ProviderInfo providerInfo = mPackageManager.resolveContentProvider(name, flags, userId);
        if (providerInfo != null) {
            return providerInfo;
        }
        return mPluginManager.resolveContentProvider(name, (int) flags);
    }
}
