/*
 * Checks the navigation drawer's share, rate and feedback items and the main screen's back press.
 * With no player running, back asks before leaving; with a player running, it finishes at once.
 * Intents are read from Robolectric's queues of started activities and services. The player is
 * started by hand from the intent that Utils.sendVideoListToPlayer queues.
 */
package com.lannotra.free.musiconline.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void shareRateAndFeedbackItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity main = AppRun.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The share text and the rate link are both the Play Store page for the app's own package.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        drawer.openDrawer(GravityCompat.START);
        // The drawer gets 1000 ms of idle before the item is picked and 1000 ms after, so the
        // assert sees it closed.
        AppRun.idle(1000);
        menu.performIdentifierAction(R.id.nav_share, 0);
        AppRun.idle(1000);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The started activity wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // action and text are read from that extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.nav_rate, 0);
        // Rate starts ACTION_VIEW directly, with no wrapper.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        menu.performIdentifierAction(R.id.nav_feedback, 0);
        // Feedback is wrapped the same way as share; only its SENDTO action is checked.
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
    }

    @Test
    public void backAsksRateOrExitAndExitTurnsTheSleepTimerOff() {
        MainActivity main = AppRun.startMain();
        // The sleep timer is turned on so the exit path can be seen turning it off.
        MySession.setEnableSleepTimer(main, true);

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button opens a VIEW intent and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button exits: the activity finishes, the sleep timer flag is cleared and
        // SleepTimerService is stopped.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertTrue(main.isFinishing());
        assertFalse(MySession.getEnableSleepTimer(main));
        assertEquals(SleepTimerService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backFinishesWithoutAskingWhileThePlayerRuns() {
        MainActivity main = AppRun.startMain();
        ArrayList<VideoObject> list = new ArrayList<>();
        VideoObject video = new VideoObject();
        video.setVideoId("v1");
        list.add(video);
        Utils.sendVideoListToPlayer((Context) main, list, 0);
        // The player service is started by hand so that it counts as running for the back press
        // below.
        ServiceController<PlayBackService> player = Robolectric.buildService(PlayBackService.class,
                shadowOf(main).getNextStartedService()).create().startCommand(0, 1);

        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Passes whether no dialog was ever created or an earlier one exists but is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Destroying the service ends the run the test started; SleepTimerTest shows that
        // checkServicesRunning reads false after destroy.
        player.destroy();
    }
}
