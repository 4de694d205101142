/*
 * Small working replacement for VirtualAPK's PluginContentResolver (com.didi.virtualapk.internal),
 * which no registry serves: it hands every provider call to the host's content resolver.
 */
package com.didi.virtualapk.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;

public class PluginContentResolver extends ContentResolver {
    private ContentResolver mBase;

    public PluginContentResolver(Context context) {
        super(context);
        mBase = context.getContentResolver();
    }

    @Override
    protected IContentProvider acquireProvider(Context context, String auth) {
        // The host resolves every authority in this stub; VirtualAPK instead routes plugin
        // authorities to its own plugin provider.
        return mBase.acquireProvider(auth);
    }

    @Override
    protected IContentProvider acquireUnstableProvider(Context context, String auth) {
        return mBase.acquireUnstableProvider(auth);
    }

    @Override
    public boolean releaseProvider(IContentProvider provider) {
        return mBase.releaseProvider(provider);
    }

    @Override
    public boolean releaseUnstableProvider(IContentProvider provider) {
        return mBase.releaseUnstableProvider(provider);
    }

    @Override
    public void unstableProviderDied(IContentProvider provider) {
        mBase.unstableProviderDied(provider);
    }
}
