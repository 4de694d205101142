/*
 * Optional plugin layer built on VirtualApk's PluginManager. attachBaseContext enables it only
 * when that class can be loaded, then creates and initialises the plugin manager and a host
 * package manager that later calls use. loadPlugin loads a plugin file and registers its agent
 * classes with the ads, market or pay managers, as described by a JSON string. The resource and
 * content-resolver accessors return null while plugins are disabled. The Application lifecycle
 * hooks return at once when disabled and otherwise do nothing further.
 */
package com.brirator.framework;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.PluginContentResolver;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brirator.framework.ads.AdManager;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.crash.CrashManager;
import com.brirator.framework.market.MarketManager;
import com.brirator.framework.pay.PayManager;

import java.io.File;
import java.util.Arrays;

public class LyPlugin {

    /**
     * Set only by attachBaseContext. Most other entry points check it, so calls made before it is
     * set behave as if plugins are absent.
     */
    public static boolean mEnablePlugin = false;
    public static boolean mIsInstallAll = false;
    public static Context mBaseContext = null;
    public static PluginManager mPluginManager = null;
    /**
     * Returned by getPackageManager for any context other than the stored base context.
     */
    public static HostPackageManager mPackageManager = null;

    public LyPlugin() {
    }

    /**
     * Returns true once the file is loaded and the JSON handled. Returns false when plugins are
     * off, the manager is missing, the file doesn't exist, or anything below throws.
     */
    public static boolean loadPlugin(String path, String paramsJson) {
        if (!mEnablePlugin) {
            return false;
        }
        if (null == mPluginManager) {
            return false;
        }

        File pluginFile = new File(path);
        if (!pluginFile.exists()) {
            return false;
        } else {
            try {
                mPluginManager.loadPlugin(pluginFile);

                Gson gson = new Gson();
                // A null or empty paramsJson parses to null, so the plugin stays loaded with no
                // agents registered.
                JsonObject jsonObject = gson.fromJson(paramsJson, JsonObject.class);
                if (null != jsonObject) {
                    // Once the object exists, pluginAgents is required. If it is absent or not an
                    // array, the exception reaches the outer catch and the call returns false,
                    // even though the plugin file was already loaded.
                    JsonArray pluginAgentsJson =  jsonObject.get("pluginAgents").getAsJsonArray();
                    // Each entry needs type and className; needApplication is optional and
                    // defaults to false.
                    for (JsonElement element : pluginAgentsJson) {
                        JsonObject pluginAgentJson = element.getAsJsonObject();
                        String agentType = pluginAgentJson.get("type").getAsString();
                        boolean needApplication = false;
                        if (pluginAgentJson.get("needApplication") != null) {
                            needApplication = pluginAgentJson.get("needApplication").getAsBoolean();
                        }
                        String className = pluginAgentJson.get("className").getAsString();

                        try {

                            // Loaded through the host context's class loader. If the class is
                            // missing, the empty catch below skips only this agent and the loop
                            // continues.
                            Class pluginAgentClass = mPluginManager.getHostContext().getClassLoader().loadClass(className);
                            BaseManager manager = null;
                            // Only ads, market and pay map to a manager; any other type loads the
                            // class but registers nothing.
                            if ("ads".equals(agentType)) {
                                manager = AdManager.getInstance();
                            } else if ("market".equals(agentType)) {
                                manager = MarketManager.getInstance();
                            } else if ("pay".equals(agentType)) {
                                manager = PayManager.getInstance();
                            }
                            if (null != manager) {
                                // For a matched type the class name is always recorded, but an
                                // agent instance is obtained and added now only when
                                // needApplication is true.
                                manager.addAgentClassName(className);
                                if (needApplication) {
                                    BaseAgent baseAgent = manager.getAgent(pluginAgentClass);
                                    if (null != baseAgent) {
                                        manager.addAgent(baseAgent);
                                    }
                                }
                            }

                        }catch (ClassNotFoundException e)
                        {}
                    }
                }
                return  true;
            } catch (Exception e) {
                // Reports the exception through CrashManager, then prints it, before answering
                // false.
                CrashManager.getInstance().reportException(1, "android", e.toString(), Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
                return false;
            }
        }
    }

    public static void attachBaseContext(Application application, Context baseContext) {
        // The plugin framework is optional; enable it only when its classes are present
        try {
            Class.forName("com.didi.virtualapk.PluginManager");
            mEnablePlugin = true;
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            // Returning here leaves every static field at its default, so later calls see plugins
            // as disabled.
            return;
        }

        mPluginManager = PluginManager.getInstance(baseContext);
        // init runs right after getInstance, so the manager is ready before loadPlugin or the
        // accessors use it.
        mPluginManager.init();

        // Kept so getPackageManager can tell the host's own base context apart from others.
        mBaseContext = baseContext;

        mPackageManager = new HostPackageManager();
    }

    public static void onCreate(Application application) {
        if (!mEnablePlugin) {
            return;
        }

    }

    public static void onLowMemory(Application application) {
        if (!mEnablePlugin) {
            return;
        }

    }

    public static void onTrimMemory(Application application, int level) {
        if (!mEnablePlugin) {
            return;
        }

    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        if (!mEnablePlugin) {
            return;
        }

    }

    public static Resources getResources() {
        if (!mEnablePlugin) {
            // Null while plugins are disabled; getFrameworkResourceIdentifier then answers 0.
            return null;
        } else {
            return LySdk.getInstance().getApplication().getResources();
        }
    }

    public static ContentResolver getContentResolver() {
        if (!mEnablePlugin) {
            return null;
        } else {
            // A new resolver is built on each call, backed by the plugin manager's host context.
            return new PluginContentResolver(mPluginManager.getHostContext());
        }
    }

    public static PackageManager getPackageManager(ContextWrapper contextWrapper, PackageManager packageManager) {
        // Identity comparison: only a wrapper around exactly the stored base context gets that
        // context's package manager. While plugins are disabled both fields are null, so a wrapper
        // with a non-null base context receives null.
        if (contextWrapper.getBaseContext() == mBaseContext) {
            return mBaseContext.getPackageManager();
        } else {
            return mPackageManager;
        }
    }

    public static String getFrameworkPackage() {
        // Package name of the framework's generated R class, used as the package for the fallback
        // lookup.
        return R.class.getPackage().getName();
    }

    public static int getFrameworkResourceIdentifier(String name, String defType) {
        // Looks first under the application's own package. If the application defines the name,
        // that id is returned and the framework package is never consulted.
        int id = LySdk.getInstance().getApplication().getResources().getIdentifier(name, defType, LySdk.getInstance().getApplication().getPackageName());
        if (id != 0) {
            return id;
        }

        // The fallback searches the same application resources, but under the framework's package
        // name.
        return mEnablePlugin ? getResources().getIdentifier(name, defType, getFrameworkPackage()) : 0;
    }

}
