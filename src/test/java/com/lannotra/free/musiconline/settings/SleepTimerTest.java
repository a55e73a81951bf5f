/*
 * Checks the sleep timer chosen from the drawer. Picking a time stores it, turns the flag on and
 * starts SleepTimerService. Once that time has passed, the service starts the player with
 * ACTION_CLOSE and stops itself. Turning the timer off clears the flag and stops the service. Both
 * services are built by hand from queued intents, and the test moves time forward with
 * AppRun.idle.
 */
package com.lannotra.free.musiconline.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.sleep.SleepTimerService;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    private static AlertDialog openSleepDialog(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sleep, 0);
        AppRun.idle(100);
        // The drawer item opens an AlertDialog with a choice list, which is taken as the latest
        // dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenTimeClosesThePlayerWhenItRunsOutAndNotBefore() {
        MainActivity main = AppRun.startMain();
        ArrayList<VideoObject> list = new ArrayList<>();
        VideoObject video = new VideoObject();
        video.setVideoId("v1");
        video.setTitle("Video v1");
        list.add(video);
        Utils.sendVideoListToPlayer((Context) main, list, 0);
        ServiceController<PlayBackService> player = Robolectric.buildService(PlayBackService.class,
                shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        // The player must be running before the timer is set.
        assertTrue(PlayBackService.checkServicesRunning());

        AlertDialog dialog = openSleepDialog(main);
        // Item 0 is 15 minutes.
        shadowOf(dialog.getListView()).performItemClick(0);
        assertEquals(15, MySession.getSleepTime(main));
        assertTrue(MySession.getEnableSleepTimer(main));
        assertEquals("Playback stops in 15 minutes", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(SleepTimerService.class.getName(), start.getComponent().getClassName());

        ServiceController<SleepTimerService> timer = Robolectric.buildService(SleepTimerService.class, start).create().startCommand(0, 1);
        // 15 * 60000 - 1000 ms is 14 min 59 s, one second short of the chosen time, so nothing is
        // started yet and the flag stays on.
        AppRun.idle(15 * 60000 - 1000);
        assertNull(shadowOf(main).getNextStartedService());
        assertTrue(MySession.getEnableSleepTimer(main));

        // 2000 ms more reaches 15 min 1 s, past the mark; the close intent is read from the
        // application's queue, not the activity's.
        AppRun.idle(2000);
        Intent close = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals("com.play.free.action.ACTION_CLOSE", close.getAction());
        assertFalse(MySession.getEnableSleepTimer(main));
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());

        // Delivering ACTION_CLOSE as the player's second start makes it stop itself, and after
        // destroy checkServicesRunning reads false.
        player.withIntent(close).startCommand(0, 2);
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
        player.destroy();
        assertFalse(PlayBackService.checkServicesRunning());
    }

    @Test
    public void turnOffClearsTheFlagAndStopsTheTimer() {
        MainActivity main = AppRun.startMain();
        MySession.setSleepTime(main, 30);
        MySession.setEnableSleepTimer(main, true);

        AlertDialog dialog = openSleepDialog(main);
        // With 30 minutes stored and the timer on, the dialog preselects item 1, so 15 comes
        // before 30 in the list.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // The negative button turns the timer off.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertFalse(MySession.getEnableSleepTimer(main));
        assertEquals(SleepTimerService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("Sleep timer turned off", ShadowToast.getTextOfLatestToast());
    }
}
