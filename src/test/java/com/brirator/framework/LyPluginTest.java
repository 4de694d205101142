/*
 * Exercises LyPlugin against a plugin APK built to target/plugin.apk. It loads the APK with a JSON
 * list of agents and records those agents on their ad and pay managers. It also lets host-side
 * package managers, content resolvers and VirtualAPK proxies resolve the plugin's activity,
 * service and provider next to the host's own. The plugin manager and the plugin-enabled flag are
 * static fields of LyPlugin shared by every test, so the test that turns the flag off puts it back
 * in a finally block.
 */
package com.brirator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.brirator.framework.ads.AdManager;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.pay.PayManager;
import com.brirator.plugins.ads.TouTiaoAdsAgent;
import com.didi.virtualapk.delegate.PackageManagerProxy;
import com.didi.virtualapk.delegate.ProviderInfoProxy;
import com.didi.virtualapk.internal.PluginContentResolver;
import com.garvirex.game.Game;
import com.garvirex.game.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyPluginTest {
    /**
     * The path is resolved against the working directory, so the tests need the plugin APK built
     * there before they run.
     */
    private static final String PLUGIN = new File("target/plugin.apk").getAbsolutePath();
    private static final String PKG = "com.brirator.testplugin";
    private static final String AUTHORITY = PKG + ".provider";
    /**
     * These are explicit component intents naming classes inside the plugin package, resolvable
     * only once the plugin is loaded, as the resolve tests show.
     */
    private static final Intent PLUGIN_ACTIVITY = new Intent().setClassName(PKG, PKG + ".PluginActivity");
    private static final Intent PLUGIN_SERVICE = new Intent().setClassName(PKG, PKG + ".PluginService");

    public static class PayAgent extends BaseAgent {
    }

    /**
     * Answers every query with one row holding the URI's path, so a test can see which URI reached
     * the host.
     */
    public static class HostProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"path"});
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Builds the agents JSON; for example agents(agent("pay", "X", false)) gives
     * {"pluginAgents":[{"type":"pay","className":"X","needApplication":false}]}.
     */
    private static String agents(String... entries) {
        return "{\"pluginAgents\":[" + String.join(",", entries) + "]}";
    }

    private static String agent(String type, String className, boolean needApplication) {
        return "{\"type\":\"" + type + "\",\"className\":\"" + className + "\",\"needApplication\":" + needApplication + "}";
    }

    @Test
    public void loadPluginRecordsAgentsOnTheirManagers() throws Exception {
        assertTrue(LyPlugin.loadPlugin(PLUGIN, agents(agent("ads", TouTiaoAdsAgent.class.getName(), true),
                agent("pay", PayAgent.class.getName(), false))));

        // The ads agent, asked for with needApplication, is recorded both by class name and as the
        // agent's shared instance.
        assertTrue(Game.<List<String>>field(AdManager.getInstance(), "mAgentClassNameList").contains(TouTiaoAdsAgent.class.getName()));
        assertTrue(Game.<List<?>>field(AdManager.getInstance(), "mAgentList").contains(TouTiaoAdsAgent.getInstance()));
        assertTrue(Game.<List<String>>field(PayManager.getInstance(), "mAgentClassNameList").contains(PayAgent.class.getName()));
        // Without needApplication only the name is recorded.
        assertTrue(Game.<List<?>>field(PayManager.getInstance(), "mAgentList").isEmpty());
        // After the load, the plugin manager knows the plugin's activity by its explicit
        // component.
        assertEquals(PKG + ".PluginActivity", LyPlugin.mPluginManager.resolveActivity(PLUGIN_ACTIVITY, 0).activityInfo.name);
    }

    @Test
    public void loadPluginFailsForMissingFileDisabledPluginsAndBadJsonButSkipsMissingClass() throws Exception {
        // Four inputs are tried in turn: a file that does not exist, plugins switched off, JSON
        // without a pluginAgents array, and an agent class that cannot be found; only the last
        // still returns true.
        String json = agents(agent("ads", TouTiaoAdsAgent.class.getName(), false));
        assertFalse(LyPlugin.loadPlugin(PLUGIN + ".missing", json));

        LyPlugin.mEnablePlugin = false;
        try {
            assertFalse(LyPlugin.loadPlugin(PLUGIN, json));
        } finally {
            LyPlugin.mEnablePlugin = true;
        }

        // An empty object has no pluginAgents entry, so the load fails and exactly one report goes
        // through CrashManager's log.
        assertFalse(LyPlugin.loadPlugin(PLUGIN, "{}"));
        List<ShadowLog.LogItem> crashes = ShadowLog.getLogsForTag("CrashManager");
        assertEquals(1, crashes.size());
        assertTrue(crashes.get(0).msg, crashes.get(0).msg.startsWith("exception type=1 platform=android"));

        // An unknown agent class is skipped rather than failing the load, and its name is not
        // recorded on the ads manager.
        assertTrue(LyPlugin.loadPlugin(PLUGIN, agents(agent("ads", "com.brirator.plugins.ads.NoSuchAgent", true))));
        assertFalse(Game.<List<String>>field(AdManager.getInstance(), "mAgentClassNameList").contains("com.brirator.plugins.ads.NoSuchAgent"));
    }

    @Test
    public void pluginContextsGetHostPackageManagerThatFindsPluginComponents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A context whose base is LyPlugin's own base context keeps that context's package
        // manager; any other context gets a HostPackageManager.
        assertSame(LyPlugin.mBaseContext.getPackageManager(), LyPlugin.getPackageManager(new ContextWrapper(LyPlugin.mBaseContext), null));
        PackageManager pm = LyPlugin.getPackageManager(new ContextWrapper(app), null);
        assertTrue(pm instanceof HostPackageManager);

        // The same manager object answers null before the load and the plugin's activity after it,
        // so it looks at the loaded plugins on each call rather than at creation.
        assertNull(pm.resolveActivity(PLUGIN_ACTIVITY, 0));
        assertTrue(LyPlugin.loadPlugin(PLUGIN, null));
        assertEquals(PKG + ".PluginActivity", pm.resolveActivity(PLUGIN_ACTIVITY, 0).activityInfo.name);
        assertEquals(PKG + ".PluginService", pm.resolveService(PLUGIN_SERVICE, 0).serviceInfo.name);
        assertEquals(PKG + ".PluginProvider", pm.resolveContentProvider(AUTHORITY, 0).name);
        // The host answers first for its own components, and every other call goes to the host.
        assertEquals(UnityPlayerActivity.class.getName(), pm.resolveActivity(new Intent(app, UnityPlayerActivity.class), 0).activityInfo.name);
        assertEquals(app.getPackageName(), pm.getPackageInfo(app.getPackageName(), 0).packageName);
    }

    @Test
    public void resolverQueriesThroughHostAndResourcesComeFromApp() {
        // Registers HostProvider under a host authority; the query below goes through the plugin
        // resolver yet is answered by HostProvider, which returns the path "/items".
        Robolectric.setupContentProvider(HostProvider.class, "com.garvirex.test.host");
        ContentResolver resolver = LyPlugin.getContentResolver();
        assertTrue(resolver instanceof PluginContentResolver);
        try (Cursor cursor = resolver.query(Uri.parse("content://com.garvirex.test.host/items"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("/items", cursor.getString(0));
        }
        // Resources and framework resource ids are the host app's: the given name and type map to
        // the host's R.style.ly_SplashTheme.
        assertSame(RuntimeEnvironment.getApplication().getResources(), LyPlugin.getResources());
        assertEquals(R.style.ly_SplashTheme, LyPlugin.getFrameworkResourceIdentifier("ly_SplashTheme", "style"));
    }

    @Test
    public void packageManagerProxyFallsBackToLoadedPlugin() throws Exception {
        assertTrue(LyPlugin.loadPlugin(PLUGIN, null));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's process package manager can't resolve, so the app's package manager
        // answers the resolve calls for it; the rest go to the process's one.
        IPackageManager process = ActivityThread.getPackageManager();
        PackageManager pm = app.getPackageManager();
        IPackageManager system = (IPackageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IPackageManager.class}, (p, method, args) -> {
                    switch (method.getName()) {
                        // Only the first argument is used for each resolve answer, with flags of
                        // 0.
                        case "resolveIntent": return pm.resolveActivity((Intent) args[0], 0);
                        case "resolveService": return pm.resolveService((Intent) args[0], 0);
                        case "resolveContentProvider": return pm.resolveContentProvider((String) args[0], 0);
                        default: return method.invoke(process, args);
                    }
                });
        // PackageManagerProxy is built from the plugin manager and the system proxy above.
        IPackageManager proxy = (IPackageManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IPackageManager.class}, new PackageManagerProxy(LyPlugin.mPluginManager, system));

        // Plugin components resolve through the proxy, while the host's activity and its
        // application info are still found through the system side.
        assertEquals(PKG + ".PluginActivity", proxy.resolveIntent(PLUGIN_ACTIVITY, null, 0L, 0).activityInfo.name);
        assertEquals(PKG + ".PluginService", proxy.resolveService(PLUGIN_SERVICE, null, 0L, 0).serviceInfo.name);
        assertEquals(PKG + ".PluginProvider", proxy.resolveContentProvider(AUTHORITY, 0L, 0).name);
        assertEquals(UnityPlayerActivity.class.getName(),
                proxy.resolveIntent(new Intent(app, UnityPlayerActivity.class), null, 0L, 0).activityInfo.name);
        assertEquals(app.getPackageName(), proxy.getApplicationInfo(app.getPackageName(), 0L, 0).packageName);
    }

    @Test
    public void providerInfoProxyLoadsXmlMetaDataFromHostWhenGivenManagerHasNone() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.packageName = app.getPackageName();
        providerInfo.metaData = new Bundle();
        // The meta-data entry holds a layout resource id, which loadXmlMetaData is asked to open
        // by its key.
        providerInfo.metaData.putInt("layout", com.garvirex.game.R.layout.splash);
        // A HostPackageManager whose getXml finds nothing, so any XML the proxy returns must come
        // from elsewhere.
        PackageManager empty = new HostPackageManager() {
            @Override
            public XmlResourceParser getXml(String packageName, int resid, android.content.pm.ApplicationInfo appInfo) {
                return null;
            }
        };
        // The handler is given the app's own package manager as its host manager.
        ProviderInfoProxy handler = new ProviderInfoProxy(LyPlugin.mPluginManager, providerInfo, app.getPackageManager());

        Object parser = handler.invoke(null, ProviderInfo.class.getMethod("loadXmlMetaData", PackageManager.class, String.class),
                new Object[] {empty, "layout"});
        // Getting a parser even though the passed manager returned none shows that the proxy used
        // the host manager it was built with.
        assertTrue(parser instanceof XmlResourceParser);
        // Calls other than loadXmlMetaData, such as getPackageInfo, are also answered, here with
        // the app's own package info.
        Object info = handler.invoke(null, PackageManager.class.getMethod("getPackageInfo", String.class, int.class),
                new Object[] {app.getPackageName(), 0});
        assertEquals(app.getPackageName(), ((android.content.pm.PackageInfo) info).packageName);
    }
}
