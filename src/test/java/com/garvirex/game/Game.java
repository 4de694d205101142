package com.garvirex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helpers: the game started as the host starts it, the engine's calls, fields by name.
 */
public final class Game {

    /** Starts UnityPlayerActivity and lets its splash go, so its watcher thread ends. */
    public static ActivityController<UnityPlayerActivity> launch() throws Exception {
        ActivityController<UnityPlayerActivity> controller = start();
        for (int i = 0; i < 300 && controller.get().mSplashLayout != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return controller;
    }

    /** Starts UnityPlayerActivity and lets the splash watcher take its start time. */
    public static ActivityController<UnityPlayerActivity> start() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Thread.sleep(300);
        return controller;
    }

    /** Moves the clock, then waits for the watcher thread's post to the UI thread and runs it. */
    public static void advance(UnityPlayerActivity activity, long millis, boolean expectRemoved) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 100 && expectRemoved && activity.mSplashLayout != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(expectRemoved ? 0 : 300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How often the engine's native side was called with a message starting with the given one. */
    public static int nativeCalls(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LySdkNative")) {
            if (item.msg.startsWith(message)) count++;
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
