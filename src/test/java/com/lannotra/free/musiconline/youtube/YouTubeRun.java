package com.lannotra.free.musiconline.youtube;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.standin.YouTubeStandIn;
import com.lannotra.free.musiconline.utils.MySession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the app's start with the YouTube stand-in and a stored load mode (as the remote
 * config would store it), and waiting for the app's background loads.
 */
final class YouTubeRun {

    private YouTubeRun() {
    }

    static MainActivity startMain(int modeLoad) {
        YouTubeStandIn.start();
        MySession.setModeLoad(RuntimeEnvironment.getApplication(), modeLoad);
        ShadowSettings.setCanDrawOverlays(true);
        return AppRun.startMain();
    }

    /** Lets background threads run in real time while the main looper's clock moves. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
        AppRun.idle(200);
    }

    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static Intent startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
