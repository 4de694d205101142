/*
 * Starts the game under Robolectric and prints the content view tree twice, once right after setup
 * and once after the splash time has run. The splash view is kept in a static field so the
 * recursive printer can tag it. Between the two prints, the run waits for the splash watcher
 * thread, moves the main clock 3100 ms and polls until the splash is gone.
 */
package com.garvirex.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the game in its host: `mvn -q test -Dtest=GameLauncher` launches AppApplication and
 * UnityPlayerActivity under Robolectric and prints what is on screen, before and after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    /**
     * Static because the static print method compares each view against it by identity.
     */
    private static View sSplash;

    private static void print(View view, String indent) {
        System.out.println(indent + (view == sSplash ? "splash " : "") + view.getClass().getSimpleName()
                + (view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "")
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        sSplash = activity.mSplashLayout;
        System.out.println("== " + activity.getApplication().getClass().getName() + " started " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "");
        // The sleep gives the watcher thread time to take its start time before the clock moves.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Removal arrives as a post from the watcher thread, so the loop idles up to 100 times, 20
        // ms apart.
        for (int i = 0; i < 100 && activity.mSplashLayout != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== after 3100 ms");
        print(activity.findViewById(android.R.id.content), "");
    }
}
