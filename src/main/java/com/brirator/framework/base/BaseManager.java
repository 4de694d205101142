/*
 * Base for the framework's managers. It finds agent classes for a plugin package, keeps their
 * names, creates agents by reflection, keeps the agents it creates, and supplies empty application
 * and activity lifecycle hooks. A subclass calls initSetPluginsPackagePath from its init(). Then
 * init(Application) scans the app's code for concrete subclasses of the given base class inside
 * that package. Later the subclass turns those names into agents with getAgent and keeps them
 * through addAgent, as ShareManager does on the first activity. Both lists ignore duplicates.
 */
package com.brirator.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import dalvik.system.DexFile;

/**
 * A manager keeps its agents and the class names of the agents it can create. The lifecycle hooks
 * are empty here; managers override the ones they need.
 */
public class BaseManager {
    private static final String TAG = "BaseManager";

    /**
     * Agents that were created and accepted, in the order they were added. Subclasses read this
     * list directly.
     */
    protected List<BaseAgent> mAgentList = new ArrayList<BaseAgent>();
    /**
     * Fully qualified names found by the scan or added by hand, kept without duplicates and in the
     * order they were found.
     */
    protected List<String> mAgentClassNameList = new ArrayList<String>();
    /**
     * Null until initSetPluginsPackagePath runs. While it is null, init(Application) does nothing.
     */
    private String mPluginsPackagePath = null;
    private Class<?> mBaseAgentClass = null;

    public void init() {
    }

    /**
     * Lists the app's own classes in the plugin package that extend the base agent class.
     */
    public void init(Application application) {
        if (mPluginsPackagePath == null) {
            return;
        }
        List<String> classNames;
        try {
            // Any Throwable from the dex scan, not only an Exception, sends the lookup to the
            // class path scan.
            classNames = listDexClassNames(application);
        } catch (Throwable e) {
            // DexFile can't open the code off a device; the class path lists the same classes.
            classNames = listClassPathClassNames(application.getClassLoader());
        }
        for (String className : classNames) {
            try {
                // Passing initialize=false loads the class without running its static
                // initialisers, so checking a candidate runs no agent code.
                Class<?> cls = Class.forName(className, false, application.getClassLoader());
                // Interfaces and abstract classes carry the abstract modifier, so abstract bases
                // such as BaseShareAgent are skipped. A class that fails to load is skipped
                // silently by the empty catch below.
                if (mBaseAgentClass.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers())) {
                    addAgentClassName(className);
                }
            } catch (Throwable e) {
            }
        }
    }

    private List<String> listDexClassNames(Context context) throws Exception {
        List<String> classNames = new ArrayList<String>();
        DexFile dexFile = new DexFile(context.getPackageCodePath());
        Enumeration<String> entries = dexFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement();
            // The trailing dot limits matches to the package and its subpackages. For example, a
            // sibling package named com.brirator.plugins.shareExtra does not match
            // com.brirator.plugins.share.
            if (name.startsWith(mPluginsPackagePath + ".")) {
                classNames.add(name);
            }
        }
        return classNames;
    }

    private List<String> listClassPathClassNames(ClassLoader classLoader) {
        List<String> classNames = new ArrayList<String>();
        // Resource lookups use slash paths, so com.brirator.plugins.share becomes
        // com/brirator/plugins/share.
        String path = mPluginsPackagePath.replace('.', '/');
        try {
            // getResources returns every class path root that holds this directory, such as a
            // build output folder and each jar.
            Enumeration<URL> urls = classLoader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // URL paths are percent-encoded, so the path is decoded before it becomes a
                    // File; otherwise a space written as %20 would point at a missing directory.
                    addClassFiles(new File(URLDecoder.decode(url.getFile(), "UTF-8")), mPluginsPackagePath, classNames);
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // A jar's entries cover the whole jar, so they are filtered by the package
                        // path with a trailing slash and by the .class suffix. Entries in
                        // subdirectories match as well.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            // Drops the six-character .class suffix and turns slashes into dots,
                            // so com/brirator/plugins/share/WechatAgent.class becomes
                            // com.brirator.plugins.share.WechatAgent.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed scan logs the error and returns whatever names were gathered before it
            // failed.
            Log.w(TAG, "can't list " + mPluginsPackagePath, e);
        }
        return classNames;
    }

    /**
     * Recurses into subdirectories and extends the package name with each directory name, so
     * classes in subpackages are listed too.
     */
    private void addClassFiles(File dir, String packageName, List<String> classNames) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a readable directory, so nothing is added.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addClassFiles(file, packageName + "." + file.getName(), classNames);
            } else if (file.getName().endsWith(".class")) {
                classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }

    /**
     * Both values must be set before init(Application). The package path turns the scan on, and
     * the class is what candidates must extend, so it must not be null once a path is set.
     */
    public void initSetPluginsPackagePath(String packageName, Class<?> baseAgentClass) {
        mPluginsPackagePath = packageName;
        mBaseAgentClass = baseAgentClass;
    }

    /**
     * The linear contains check keeps names unique, and a name added twice stays at its first
     * position.
     */
    public void addAgentClassName(String className) {
        if (!mAgentClassNameList.contains(className)) {
            mAgentClassNameList.add(className);
        }
    }

    /**
     * Uses the class's static getInstance() where it has one, else a new instance; null when
     * neither works.
     */
    public BaseAgent getAgent(Class<?> agentClass) {
        try {
            // getMethod finds only public methods, inherited ones included. invoke(null) works
            // only on a static method; on an instance method it throws, and the outer catch
            // returns null.
            Method getInstanceMethod = agentClass.getMethod("getInstance");
            // If getInstance returns something that is not a BaseAgent, the cast throws
            // ClassCastException and the outer catch returns null.
            return (BaseAgent) getInstanceMethod.invoke(null);
        } catch (NoSuchMethodException e) {
            try {
                // This needs an accessible no-arg constructor. A private constructor, an abstract
                // class or a constructor that throws gives null.
                return (BaseAgent) agentClass.getDeclaredConstructor().newInstance();
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void addAgent(BaseAgent agent) {
        // BaseAgent keeps Object's equals, which is identity, so a singleton returned twice by
        // getInstance is kept only once.
        if (!mAgentList.contains(agent)) {
            mAgentList.add(agent);
        }
    }

    public boolean isSupportMultipleProcess() {
        return false;
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnRestart(Activity activity) {
    }

    public void activityOnStop(Activity activity) {
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
    }

    public void activityOnBackPressed(Activity activity) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onBecameForeground() {
    }

    public void onBecameBackground() {
    }
}
