/*
 * Checks that lifecycle calls from the game's activity reach every manager in
 * LyApplicationLoader's static manager list, in order. It also checks that foreground and
 * background are raised only on the first start and the last stop, judged together with the
 * process importance that Robolectric's ActivityManager reports. A recording manager is added
 * before each test and removed after it, and the started-activity count is zeroed, because the
 * tests share these static fields.
 */
package com.brirator.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;

import com.brirator.framework.base.BaseManager;
import com.garvirex.game.Game;
import com.garvirex.game.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyActivityLoaderTest {

    /** A manager that records what reaches it, and whether LySdk holds the activity by then. */
    static class RecordingManager extends BaseManager {
        List<String> calls = new ArrayList<String>();

        private void add(String call) {
            calls.add(call);
        }

        /**
         * Records whether LySdk already holds the activity when the manager hears of its creation;
         * destroy does the same, so the tests can check that the activity is set before create and
         * is cleared only after destroy.
         */
        @Override public void activityOnCreate(Activity a) { add("create " + (LySdk.getInstance().getActivity() == a)); }
        @Override public void activityOnStart(Activity a) { add("start"); }
        @Override public void activityOnResume(Activity a) { add("resume"); }
        @Override public void activityOnPause(Activity a) { add("pause"); }
        @Override public void activityOnStop(Activity a) { add("stop"); }
        @Override public void activityOnRestart(Activity a) { add("restart"); }
        @Override public void activityOnDestroy(Activity a) { add("destroy " + (LySdk.getInstance().getActivity() == a)); }
        @Override public void activityOnNewIntent(Activity a, Intent intent) { add("newIntent " + intent.getAction()); }
        @Override public void activityOnBackPressed(Activity a) { add("back"); }
        @Override public void activityOnActivityResult(Activity a, int request, int result, Intent data) { add("result " + request + " " + result); }
        @Override public void activityOnConfigurationChanged(Activity a, Configuration c) { add("configuration " + c.orientation); }
        @Override public void activityOnSaveInstanceState(Activity a, Bundle out) { add("save"); }
        @Override public void activityOnRestoreInstanceState(Activity a, Bundle in) { add("restore"); }
        @Override public void onBecameForeground() { add("foreground"); }
        @Override public void onBecameBackground() { add("background"); }
    }

    private RecordingManager mRecorder = new RecordingManager();

    @Before
    public void addRecorder() {
        LyApplicationLoader.mManagerList.add(mRecorder);
        // Zeroing the count means the first start in each test is the first one the loader sees,
        // whatever earlier tests left running.
        LyApplicationLoader.mRefCount = 0;
    }

    @After
    public void removeRecorder() {
        // Without this the list would keep recording into a finished test's manager.
        LyApplicationLoader.mManagerList.remove(mRecorder);
    }

    /**
     * Makes the ActivityManager report this process alone, with the given importance, which the
     * loader's foreground and background decisions are tested against.
     */
    private static void reportProcess(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void activityCallbacksReachEveryManagerThroughTheLoader() throws Exception {
        reportProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ActivityController<UnityPlayerActivity> controller = Game.launch();
        UnityPlayerActivity activity = controller.get();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        activity.startActivityForResult(new Intent("ask"), 7);
        // The result arrives with request code 7 and RESULT_OK, whose value -1 is what the
        // recorder writes, giving "result 7 -1".
        shadowOf(activity).receiveResult(new Intent("ask"), Activity.RESULT_OK, null);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        controller.restoreInstanceState(state);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        // ORIENTATION_LANDSCAPE is 2, so the manager records "configuration 2".
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onBackPressed();
        controller.pause().stop().destroy();

        // The system still reports the foreground at the stop, so the restart raises it again.
        assertEquals(Arrays.asList("create true", "foreground", "start", "resume", "pause", "stop", "restart",
                "foreground", "start", "resume", "newIntent again", "result 7 -1", "save", "restore", "configuration 2", "back", "pause", "stop",
                "destroy true"), mRecorder.calls);
        // The manager saw "destroy true", so the activity is cleared only after every manager has
        // heard of the destroy.
        assertNull(LySdk.getInstance().getActivity());
    }

    @Test
    public void foregroundOnFirstStartAndBackgroundOnLastStop() throws Exception {
        reportProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        ActivityController<UnityPlayerActivity> controller = Game.launch();
        assertFalse(LyApplicationLoader.mIsBackground);
        // Exactly one onBecameForeground log under the LySdk tag shows the transition is announced
        // once for the first start.
        assertEquals(1, ShadowLog.getLogsForTag("LySdk").stream().filter(l -> l.msg.equals("onBecameForeground")).count());

        // Because the process is reported as cached before the stop, it now counts as background,
        // so the last stop raises background.
        reportProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        assertTrue(LyApplicationLoader.mIsBackground);
        assertEquals(1, ShadowLog.getLogsForTag("LySdk").stream().filter(l -> l.msg.equals("onBecameBackground")).count());
        assertEquals(Arrays.asList("foreground", "background"), foregroundCalls());
    }

    @Test
    public void startWhileSystemReportsBackgroundRaisesNothingButCounts() throws Exception {
        // Both launches find the process reported cached, so neither raises foreground, yet each
        // adds to the started count; that is why the first stop below still leaves one activity
        // counted and stays silent.
        reportProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ActivityController<UnityPlayerActivity> first = Game.launch();
        ActivityController<UnityPlayerActivity> second = Game.launch();
        assertTrue(foregroundCalls().isEmpty());
        // Only the stop of the last started activity may raise background.
        first.pause().stop();
        assertTrue(foregroundCalls().isEmpty());
        second.pause().stop();
        assertEquals(Arrays.asList("background"), foregroundCalls());
    }

    /**
     * Copies the recorded calls and keeps only the foreground and background entries, in the order
     * they came.
     */
    private List<String> foregroundCalls() {
        List<String> calls = new ArrayList<String>(mRecorder.calls);
        calls.retainAll(Arrays.asList("foreground", "background"));
        return calls;
    }
}
