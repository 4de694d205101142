/*
 * Invocation handler that serves loadXmlMetaData through a stored ProviderInfo and retries with
 * the stored host PackageManager when the caller's manager finds no metadata. Any other method is
 * invoked on that stored PackageManager.
 */
package com.didi.virtualapk.delegate;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;

import com.didi.virtualapk.PluginManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProviderInfoProxy implements InvocationHandler{
    private PackageManager mPackageManager;
    private ProviderInfo mProviderInfo;
    private PluginManager mPluginManager;


    public ProviderInfoProxy(PluginManager pluginManager, ProviderInfo providerInfo, PackageManager packageManager) {
        this.mPluginManager = pluginManager;
        this.mProviderInfo = providerInfo;
        this.mPackageManager = packageManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // If the lookup throws, the error is printed and the call falls through to the forward
        // below.
        if ("loadXmlMetaData".equals(method.getName())) {
            try {
                return loadXmlMetaData(proxy, method, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return method.invoke(mPackageManager, args);
    }

    /**
     * Arguments are (PackageManager, metadata name); returns the parser, or null when neither
     * manager yields one.
     */
    public Object loadXmlMetaData(Object proxy, Method method, Object[] args) throws Throwable {
       PackageManager packageManager = (PackageManager) args[0];
       String name = (String) args[1];
       XmlResourceParser xmlResourceParser = mProviderInfo.loadXmlMetaData(packageManager, name);

       // Fall back to the host package manager when the given one finds nothing
       if (xmlResourceParser == null && mPackageManager != packageManager) {
           // The identity check above skips this retry when the caller already passed the host
           // manager, so the same lookup is never repeated.
           xmlResourceParser = mProviderInfo.loadXmlMetaData(mPackageManager, name);
       }
       return xmlResourceParser;
    }
}
