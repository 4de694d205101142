/*
 * Tests the game's start-up and its splash timing. The application must attach the framework, and
 * the activity must put the Unity player first in the content view and the splash second. The
 * splash goes two seconds after a removal request, or after three seconds with none; time spent
 * paused does not count, and the watcher thread must end when the activity is destroyed.
 * Game.start and Game.advance move the clock and wait for the watcher thread's posts to the UI
 * thread.
 */
package com.garvirex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.brirator.framework.LyActivityLoader;
import com.brirator.framework.LyPlugin;
import com.brirator.framework.LySdk;
import com.brirator.framework.utils.AppUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void launchAttachesFrameworkAndShowsUnityViewAndSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertSame(RuntimeEnvironment.getApplication(), LySdk.getInstance().getApplication());
        assertTrue(AppUtils.isMainProcess());
        assertTrue(LyPlugin.mEnablePlugin);
        assertNotNull(LyPlugin.mPluginManager);
        // The manager list is a static field, read by reflection from the loader class; six
        // managers are expected.
        List<?> managers = Game.field(Class.forName("com.brirator.framework.LyApplicationLoader"), "mManagerList");
        assertEquals(6, managers.size());

        UnityPlayerActivity activity = Game.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The splash lies over the player as the second child.
        assertSame(activity.mSplashLayout, content.getChildAt(1));
        assertSame(activity, LySdk.getInstance().getActivity());
        Game.advance(activity, 3100, true);
    }

    @Test
    public void splashStaysTwoSecondsAfterRequestThenGoesOnce() throws Exception {
        UnityPlayerActivity activity = Game.start().get();
        // The request comes at start: at 1500 ms the splash is still shown, at 2100 ms it is gone,
        // leaving only the player.
        LyActivityLoader.removeSplashScreen();
        Game.advance(activity, 1500, false);
        assertNotNull(activity.mSplashLayout);
        Game.advance(activity, 600, true);
        assertNull(activity.mSplashLayout);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // A second removeSplash call does not report again; the native call count stays at one.
        activity.removeSplash();
        assertEquals(1, Game.nativeCalls("nativeOnRemoveSplashScreenFinish"));
    }

    @Test
    public void splashGoesAfterThreeSecondsWithoutRequest() throws Exception {
        UnityPlayerActivity activity = Game.start().get();
        // Without a request the splash is still there at 2500 ms and gone at 3100 ms.
        Game.advance(activity, 2500, false);
        assertNotNull(activity.mSplashLayout);
        Game.advance(activity, 600, true);
        assertNull(activity.mSplashLayout);
        assertEquals(1, Game.nativeCalls("nativeOnRemoveSplashScreenFinish"));
    }

    @Test
    public void pausedTimeDoesNotCount() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Game.start();
        UnityPlayerActivity activity = controller.get();
        LyActivityLoader.removeSplashScreen();
        Game.advance(activity, 1500, false);
        controller.pause();
        Thread.sleep(300);
        // 1500 ms before the pause count, the 5000 ms while paused do not, and 600 ms after resume
        // bring active time to 2100 ms, past two seconds; the sleeps let the watcher thread see
        // each pause and resume.
        Game.advance(activity, 5000, false);
        assertNotNull(activity.mSplashLayout);
        controller.resume();
        Thread.sleep(300);
        Game.advance(activity, 600, true);
        assertNull(activity.mSplashLayout);
    }

    @Test
    public void watcherEndsWhenActivityIsDestroyedWithSplashShown() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Game.start();
        Thread watcher = null;
        // The watcher is found as a thread whose stack has a frame from a nested class of
        // UnityPlayerActivity; if several match, the last one seen is kept.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(entry.getValue()).contains("UnityPlayerActivity$")) watcher = entry.getKey();
        }
        controller.pause().stop().destroy();
        // join waits at most two seconds for the thread to end after destroy.
        watcher.join(2000);
        assertFalse(watcher.isAlive());
    }
}
