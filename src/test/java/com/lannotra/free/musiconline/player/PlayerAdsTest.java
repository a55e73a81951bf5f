/*
 * Checks how MainActivity reacts to the ad broadcasts sent by the player and its service, with
 * both banner and interstitial loads getting no fill. Two tests play the Road trip queue through
 * PlayerRun and count the actions the app broadcasts. The other two pass broadcasts straight to
 * the registered receivers and vary the banner and interstitial keys stored in MySession. sent
 * counts every broadcast recorded for the application, so counts add up within a test.
 */
package com.lannotra.free.musiconline.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's banner and interstitial around the player, through the ad stand-ins (no fill). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerAdsTest {
    /**
     * Action the main screen sends to bring the floating player back once the interstitial is
     * over, here after its load fails.
     */
    private static final String SHOW_FLOATING = "com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE";

    @Test
    public void theBannerStaysAwayWhilePlayingAndComesBackAfterClose() throws Exception {
        // Stored before start, banner key 1 picks the first banner layout, as the table in
        // theBannerFollowsTheStoredKey shows.
        MySession.setShowBannerKey(RuntimeEnvironment.getApplication(), 1);
        PlayerRun run = new PlayerRun();
        ViewGroup banners = run.main.findViewById(R.id.banner_container);
        // With key 1 the container already holds one banner view at start; the request after the
        // player closes adds a second.
        assertEquals(1, banners.getChildCount());
        assertTrue(sent("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY") > 0);
        // Closing from the mini player's delete button sends the request to show the banner again
        // exactly once.
        run.view(R.id.view_player_collapsed_delete).performClick();
        assertEquals(1, sent("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE"));
        run.end();
        // run.end destroys the service and closes the database; the idle lets MainActivity handle
        // the queued close broadcast before the children are counted.
        AppRun.idle(100);
        assertEquals(2, banners.getChildCount());
    }

    @Test
    public void backToTheMiniPlayerRaisesTheInterstitialOnce() throws Exception {
        // Interstitial key 2 picks the second network, which, failing to fill, ends in one
        // SHOW_FLOATING broadcast.
        MySession.setShowInterstitialPlayer(RuntimeEnvironment.getApplication(), 2);
        PlayerRun run = new PlayerRun();
        // ACTION_ZOOM enlarges the player to the screen width, and the back arrow shrinks it to
        // the 200 px mini player, which is what asks for the interstitial.
        run.service().onStartCommand(new Intent("com.play.free.action.ACTION_ZOOM"), 0, 0);
        run.view(R.id.iv_back_large_player).performClick();
        // The first return to the mini player raises the stored count to 1 and asks the main
        // screen for the interstitial.
        assertEquals(1, MySession.getCountShowAdsBackPlayer(run.main));
        assertEquals(1, sent("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER"));
        run.view(R.id.control_play_button).performClick();
        AppRun.idle(1000);
        // no fill: the main screen tells the player to show again, and it plays on
        assertEquals(1, sent(SHOW_FLOATING));
        assertEquals("javascript:playVideo()", run.js());
        assertEquals(View.VISIBLE, run.service().viewPlayerRoot.getVisibility());
        assertEquals(200, run.service().globalParams.width);

        // A second zoom and return leaves the request count at 1 while the player still shrinks to
        // 200 px.
        run.service().onStartCommand(new Intent("com.play.free.action.ACTION_ZOOM"), 0, 0);
        assertEquals(com.lannotra.free.musiconline.playback.PlayBackService.screenWidth, run.service().globalParams.width);
        run.view(R.id.iv_back_large_player).performClick();
        assertEquals(1, sent("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER"));
        assertEquals(200, run.service().globalParams.width);
        run.end();
    }

    @Test
    public void theBannerFollowsTheStoredKey() {
        // No banner has been requested yet, so the container starts empty.
        MainActivity main = AppRun.startMain();
        View facebook = main.findViewById(R.id.layout_ads_facebook);
        View admob = main.findViewById(R.id.layout_ads_admob);
        ViewGroup banners = main.findViewById(R.id.banner_container);
        assertEquals(0, banners.getChildCount());
        // Each row holds a key, then the expected visibility of the facebook layout and of the
        // admob layout just after the close request: key 1 shows the first, key 2 the second, and
        // 0 neither.
        int[][] expected = {{1, View.VISIBLE, View.GONE}, {2, View.GONE, View.VISIBLE}, {0, View.GONE, View.GONE}};
        for (int[] row : expected) {
            MySession.setShowBannerKey(main, row[0]);
            // Passed straight to the receivers so the visibility can be read before the looper
            // runs the failed load that hides it again.
            receive(new Intent("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE"));
            assertEquals(row[1], facebook.getVisibility());
            assertEquals(row[2], admob.getVisibility());
            AppRun.idle(100);
            // no fill hides it again
            assertEquals(View.GONE, facebook.getVisibility());
            assertEquals(View.GONE, admob.getVisibility());
        }
        // Only the key 1 round adds a view to the container, which leaves one child after all
        // three rows.
        assertEquals(1, banners.getChildCount());
        // This test builds MainActivity without PlayerRun, so it closes the database itself.
        CreateDatabase.close();
    }

    @Test
    public void theInterstitialFollowsTheStoredNetworkBehindItsLoadingDialog() {
        MainActivity main = AppRun.startMain();
        // Each row holds a key, then the running total of SHOW_FLOATING broadcasts: keys 1 and 2
        // each add one after their failed load, while 0 and 5 add none.
        int[][] expected = {{0, 0}, {1, 1}, {2, 2}, {5, 2}};
        for (int[] row : expected) {
            MySession.setShowInterstitialPlayer(main, row[0]);
            receive(new Intent("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER"));
            Dialog loading = ShadowDialog.getLatestDialog();
            // A loading dialog shows only for keys 0 to 2. getLatestDialog can return a dialog
            // from an earlier round, which is why isShowing is checked as well.
            assertEquals(row[0] <= 2, loading != null && loading.isShowing());
            AppRun.idle(100);
            // Within 100 ms the dialog is gone whatever key is stored.
            assertFalse(loading != null && loading.isShowing());
            assertEquals(row[1], sent(SHOW_FLOATING));
        }
        CreateDatabase.close();
    }

    /** Hands the intent to the registered receivers at once, so no other queued task runs first. */
    private static void receive(Intent intent) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(intent.getAction())) {
                wrapper.broadcastReceiver.onReceive(wrapper.context, intent);
            }
        }
    }

    /**
     * Counts every broadcast with this action recorded since the test began, not only those sent
     * after the last check.
     */
    private static int sent(String action) {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }
}
