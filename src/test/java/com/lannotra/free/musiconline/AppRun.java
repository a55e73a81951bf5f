/*
 * Drives the app under Robolectric the way a user's launch does. startMain builds the splash
 * activity, moves the main looper's clock one second so that tasks the splash posted in that time
 * run, then builds MainActivity from the intent the splash started and idles again. fragment and
 * idle are small lookups and clock moves shared by the other tests.
 */
package com.lannotra.free.musiconline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lannotra.free.musiconline.ui.activity.SplashActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Test helper: starts the app as a user does (launcher splash, then the main screen it opens) and
 * moves the main looper's clock.
 */
public final class AppRun {

    private AppRun() {
    }

    public static MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    /**
     * Returns the first attached fragment that is an instance of type, subclasses included, and
     * fails with an AssertionError instead of returning null.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
