/*
 * Tests the floating player service end to end. Each test starts a playing Road trip queue through
 * PlayerRun, then works the window's views, the JavaScript bridge callbacks, touch events,
 * broadcasts, the notification and configuration changes. It checks the window's layout
 * parameters, the script PlayerView last loaded, the database and the posted notification. Clicks
 * that make the app start the service again take effect only after run.deliver passes the queued
 * intent to it. The After hook ends the service and closes the database, so no state carries over
 * between tests.
 */
package com.lannotra.free.musiconline.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.playback.FullscreenPlayer;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.playback.view.PlayerView;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerServiceTest {
    private PlayerRun run;

    @After
    public void end() {
        run.end();
    }

    @Test
    public void playAllOpensWindowTrashAndNotificationWhoseActionsZoomAndClose() throws Exception {
        run = new PlayerRun();
        // Play all attaches both the player window and the trash view and loads the first video in
        // the queue.
        assertTrue(run.service().windowPlayer.isAttachedToWindow());
        assertTrue(run.service().trashView.isAttachedToWindow());
        assertEquals("javascript:loadVideo('vid0')", run.js());
        run.view(R.id.control_play_button).performClick();
        // the page reports ready and the service plays the chosen video
        run.bridge().onPlayerReady();
        AppRun.idle(100);
        assertEquals("javascript:loadVideo('vid0')", run.js());
        View content = notificationContent();
        assertEquals("Song 0", ((TextView) content.findViewById(R.id.player_notification_title)).getText().toString());
        // the cover is the video's image (48 px wide), not the 64 px placeholder
        ImageView cover = content.findViewById(R.id.player_notification_cover);
        assertEquals(48, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

        // Tapping the notification title starts the service with an intent; once delivered, it
        // enlarges the player to the screen width, and the close action then makes the service
        // stop itself.
        content.findViewById(R.id.player_notification_title).performClick();
        run.deliver();
        assertEquals(PlayBackService.screenWidth, run.service().globalParams.width);
        notificationContent().findViewById(R.id.player_notification_close).performClick();
        run.deliver();
        assertTrue(shadowOf(run.service()).isStoppedBySelf());
    }

    @Test
    public void queueMarksThePlayingRowAndATapReplaysFromThatRow() throws Exception {
        run = new PlayerRun();
        tap();
        // After a tap opens the large player, the queue shows all three rows, with the playing row
        // drawn with xml_thumb_background and the others with the pressed-state selector.
        RecyclerView queue = (RecyclerView) run.view(R.id.recyclerView);
        assertEquals(3, queue.getChildCount());
        assertEquals(R.drawable.xml_thumb_background, shadowOf(queue.getChildAt(0).getBackground()).getCreatedFromResId());
        // Tapping row 2 restarts the service at that position, which loads vid2 and moves the mark
        // to that row.
        queue.getChildAt(2).performClick();
        run.deliver();
        assertEquals("javascript:loadVideo('vid2')", run.js());
        assertEquals("Song 2", ((TextView) run.view(R.id.txt_player_title_1)).getText().toString());
        assertEquals(R.drawable.xml_thumb_background, shadowOf(queue.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_button_background_press, shadowOf(queue.getChildAt(0).getBackground()).getCreatedFromResId());

        // The row menu's play-next entry also goes through the service and loads vid1 right away.
        queue.getChildAt(1).findViewById(R.id.ivOption).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemPlayNext, 0);
        run.deliver();
        assertEquals("javascript:loadVideo('vid1')", run.js());
    }

    @Test
    public void playerStateSetsThePlayPauseIconAndTheButtonPausesOrPlays() throws Exception {
        run = new PlayerRun();
        ImageView button = (ImageView) run.view(R.id.control_play_button);
        // State 1 means playing, so the icon turns to pause and the button sends pauseVideo; state
        // 2 means paused and reverses both.
        run.bridge().onPlayerStateChanged(1);
        AppRun.idle(100);
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals("javascript:pauseVideo()", run.js());
        run.bridge().onPlayerStateChanged(2);
        AppRun.idle(100);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals("javascript:playVideo()", run.js());
    }

    @Test
    public void seekBarFollowsThePlayerAndADragSeeks() throws Exception {
        run = new PlayerRun();
        // Times arrive in seconds while the seek bar counts milliseconds: 95 of 200 s gives
        // progress 95000 of a 200000 maximum, shown as 01:35 and 03:20.
        run.bridge().onCurrentTimeChanged(95, 200);
        AppRun.idle(100);
        SeekBar seekBar = (SeekBar) run.view(R.id.control_seek_bar);
        assertEquals(200000, seekBar.getMax());
        assertEquals(95000, seekBar.getProgress());
        assertEquals("01:35", ((TextView) run.view(R.id.control_play_current_time)).getText().toString());
        assertEquals("03:20", ((TextView) run.view(R.id.control_play_duration)).getText().toString());
        // A drag to 60500 ms seeks to 60 whole seconds, dropping the half second, and the current
        // time label follows at 01:00.
        seekBar.setProgress(60500);
        // The end of the drag is reported by calling the service's onStopTrackingTouch directly.
        run.service().onStopTrackingTouch(seekBar);
        assertEquals("javascript:seekTo(60)", run.js());
        assertEquals("01:00", ((TextView) run.view(R.id.control_play_current_time)).getText().toString());
    }

    @Test
    public void addToSavesTheVideoInTheChosenListAndShareSendsItsLink() throws Exception {
        run = new PlayerRun();
        run.view(R.id.btn_player_add_to).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the choice list is the stored playlist; confirming without changing the choice
        // saves vid0 among the favourites.
        assertEquals("Road trip", dialog.getListView().getAdapter().getItem(1).toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("vid0", new VideoService(run.main).getVideoFavorite().get(0).getVideoId());

        run.view(R.id.btn_player_share).performClick();
        // Share starts a chooser wrapping the send intent, whose text holds the video's watch
        // link.
        Intent chooser = shadowOf(run.main.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("watch?v=vid0"));
    }

    @Test
    public void aTapTogglesMiniAndLargeADragMovesAndADropOnTheTrashCloses() throws Exception {
        run = new PlayerRun();
        WindowManager.LayoutParams params = run.service().globalParams;
        // A quick tap on the cover switches from mini (200 px wide) to large (the screen width),
        // and the back arrow returns to mini.
        tap();
        assertEquals(PlayBackService.screenWidth, params.width);
        run.view(R.id.iv_back_large_player).performClick();
        assertEquals(200, params.width);

        View cover = run.view(R.id.cover_video_view);
        long t = SystemClock.uptimeMillis();
        // Every event shares the same event time t, so the tap-or-drag choice cannot come from
        // these times; the press alone brings up the trash.
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        assertEquals(View.VISIBLE, run.service().trashView.getVisibility());
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 200, 0));
        assertEquals(40, params.x);
        assertEquals(150, params.y);
        Thread.sleep(250); // a press of 200 ms or more (wall clock) is a drag, not a tap
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 200, 0));
        // Released away from the trash, the trash hides, the player stays mini and the service
        // keeps running.
        assertEquals(View.GONE, run.service().trashView.getVisibility());
        assertEquals(200, params.width);
        assertFalse(shadowOf(run.service()).isStoppedBySelf());

        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 200, 0));
        // Dragging down to y 450 puts the player over the trash, which switches to its activated
        // background, and releasing there stops the service.
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 80, 450, 0));
        assertEquals(R.drawable.view_trash_background_activated, shadowOf(run.service().trashView.getBackground()).getCreatedFromResId());
        Thread.sleep(250);
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 80, 450, 0));
        assertTrue(shadowOf(run.service()).isStoppedBySelf());
    }

    @Test
    public void theEndedStateMovesToTheNextVideoWhenAutoNextIsOn() throws Exception {
        run = new PlayerRun();
        // State 0 means the video ended; with auto-next on, the service loads the next video in
        // the queue.
        run.bridge().onPlayerStateChanged(0);
        AppRun.idle(100);
        assertEquals("javascript:loadVideo('vid1')", run.js());
        // without repeat the queue stops after its last video
        run.view(R.id.control_skip_next).performClick();
        // Pressing play first makes playVideo the last script, so each check below shows that the
        // ended state loaded nothing after it.
        run.view(R.id.control_play_button).performClick();
        run.bridge().onPlayerStateChanged(0);
        AppRun.idle(100);
        assertEquals("javascript:playVideo()", run.js());
        MySession.setAutoNext(run.main, false);
        run.view(R.id.control_play_button).performClick();
        run.bridge().onPlayerStateChanged(0);
        AppRun.idle(100);
        assertEquals("javascript:playVideo()", run.js());
    }

    @Test
    public void everyStartedVideoGoesToHistoryAndTheWatchedListRefreshes() throws Exception {
        run = new PlayerRun();
        // Skipping to vid1 puts it in history ahead of vid0, newest first, and the notification
        // title follows the new video.
        run.view(R.id.control_skip_next).performClick();
        AppRun.idle(500);
        assertEquals("Song 1", notificationTitle());
        assertEquals("vid1", new VideoService(run.main).getVideoHistory().get(0).getVideoId());
        assertEquals("vid0", new VideoService(run.main).getVideoHistory().get(1).getVideoId());
        // the My playlists tab reloads on the refresh broadcast
        run.waitForRow("Recently watched", "2 videos");
    }

    @Test
    public void screenOffPausesAndUnlockResumes() throws Exception {
        run = new PlayerRun();
        // Screen off pauses the video and sets the notification title to the youtube_terms string;
        // the unlock broadcast resumes it and restores the song title.
        run.main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.idle(100);
        assertEquals("javascript:pauseVideo()", run.js());
        assertEquals(run.main.getString(R.string.youtube_terms), notificationTitle());
        run.main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppRun.idle(100);
        assertEquals("javascript:playVideo()", run.js());
        assertEquals("Song 0", notificationTitle());
    }

    @Test
    public void closeRemovesTheWindowsAndStopsTheService() throws Exception {
        run = new PlayerRun();
        View window = run.service().windowPlayer;
        View trash = run.service().trashView;
        PlayerView player = run.service().getPlayer();
        // The delete button stops the service. run.end then destroys it, which detaches both
        // windows, clears the running check, and destroys the PlayerView with no listeners left on
        // it.
        run.view(R.id.view_player_collapsed_delete).performClick();
        assertTrue(shadowOf(run.service()).isStoppedBySelf());
        run.end();
        assertFalse(window.isAttachedToWindow());
        assertFalse(trash.isAttachedToWindow());
        assertFalse(PlayBackService.checkServicesRunning());
        assertTrue(player.getListeners().isEmpty());
        assertTrue(shadowOf(player).wasDestroyCalled());
    }

    @Test
    public void fullscreenTurnsLandscapeAndBackReturnsToTheLargePlayer() throws Exception {
        run = new PlayerRun();
        // the mini player stays as it is when the screen turns
        rotate("+land");
        assertEquals(200, run.service().globalParams.width);
        rotate("+port");
        tap();
        // The fullscreen button starts FullscreenPlayer, which stores itself in the static
        // fullScreenAct and asks for sensor landscape.
        run.view(R.id.control_fullscreen_button).performClick();
        Intent started = shadowOf(run.main.getApplication()).getNextStartedActivity();
        ActivityController<FullscreenPlayer> fullscreen = Robolectric.buildActivity(FullscreenPlayer.class, started).setup();
        assertEquals(fullscreen.get(), FullscreenPlayer.fullScreenAct);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, fullscreen.get().getRequestedOrientation());
        // In landscape with the full-screen player open, the window fills the width and the
        // shuffle button shows.
        rotate("+land");
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, run.service().globalParams.width);
        assertEquals(View.VISIBLE, run.view(R.id.control_play_mod).getVisibility());

        // Back finishes the activity, and destroying it clears fullScreenAct. In portrait the
        // service then returns to the large player, hiding the shuffle button and showing the
        // bottom info.
        fullscreen.get().onBackPressed();
        assertTrue(fullscreen.get().isFinishing());
        rotate("+port");
        fullscreen.pause().stop().destroy();
        assertNull(FullscreenPlayer.fullScreenAct);
        assertEquals(PlayBackService.screenWidth, run.service().globalParams.width);
        assertEquals(View.GONE, run.view(R.id.control_play_mod).getVisibility());
        assertEquals(View.VISIBLE, run.view(R.id.view_player_bottom_info).getVisibility());
    }

    /** The screen turns and the system tells the service. */
    private void rotate(String qualifiers) {
        // A leading + applies the qualifiers on top of the current ones; the service learns of the
        // change only through the onConfigurationChanged call that follows.
        RuntimeEnvironment.setQualifiers(qualifiers);
        run.service().onConfigurationChanged(run.main.getApplication().getResources().getConfiguration());
    }

    /**
     * A down and an up at the same point with no wait between them count as a tap on the cover;
     * the idle lets the size change it causes run.
     */
    private void tap() {
        View cover = run.view(R.id.cover_video_view);
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 150, 0));
        AppRun.idle(500);
    }

    private String notificationTitle() {
        return ((TextView) notificationContent().findViewById(R.id.player_notification_title)).getText().toString();
    }

    /**
     * Inflates the content view of notification 101 into a throwaway parent so its views can be
     * read and clicked; the service intents those clicks start are then handed over by
     * run.deliver.
     */
    private View notificationContent() {
        NotificationManager manager = (NotificationManager) run.main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(101);
        Context app = run.main.getApplicationContext();
        return notification.contentView.apply(app, new FrameLayout(app));
    }
}
