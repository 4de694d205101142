package com.garvirex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LyPlugin;
import com.brirator.framework.LySdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private ActivityController<UnityPlayerActivity> launch() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Lets the splash watcher thread take its start time before the clock moves.
        Thread.sleep(300);
        return controller;
    }

    /** Moves the clock, then waits for the watcher thread's post to the UI thread and runs it. */
    private void advance(UnityPlayerActivity activity, long millis, boolean expectRemoved) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (int i = 0; i < 100 && expectRemoved && activity.mSplashLayout != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(expectRemoved ? 0 : 300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int splashFinishCount() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LySdkNative")) {
            if (item.msg.equals("nativeOnRemoveSplashScreenFinish")) count++;
        }
        return count;
    }

    @Test
    public void launchAttachesFrameworkAndShowsUnityViewAndSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(RuntimeEnvironment.getApplication(), LySdk.getInstance().getApplication());
        assertTrue(LyPlugin.mEnablePlugin);
        assertNotNull(LyPlugin.mPluginManager);
        UnityPlayerActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity.mSplashLayout, content.getChildAt(1));
        assertSame(activity, LySdk.getInstance().getActivity());
        advance(activity, 3100, true);
    }

    @Test
    public void splashStaysTwoSecondsAfterRequestThenGoesOnce() throws Exception {
        UnityPlayerActivity activity = launch().get();
        LyActivityLoader.removeSplashScreen();
        advance(activity, 1500, false);
        assertNotNull(activity.mSplashLayout);
        advance(activity, 600, true);
        assertNull(activity.mSplashLayout);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        activity.removeSplash();
        assertEquals(1, splashFinishCount());
    }

    @Test
    public void splashGoesAfterThreeSecondsWithoutRequest() throws Exception {
        UnityPlayerActivity activity = launch().get();
        advance(activity, 2500, false);
        assertNotNull(activity.mSplashLayout);
        advance(activity, 600, true);
        assertNull(activity.mSplashLayout);
        assertEquals(1, splashFinishCount());
    }
}
