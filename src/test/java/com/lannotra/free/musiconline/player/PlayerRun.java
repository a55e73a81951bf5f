package com.lannotra.free.musiconline.player;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.MyJavaScriptInterface;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.fragment.MoreFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;

/**
 * Test helper: starts the app, stores a playlist "Road trip" of three videos (vid0..vid2), plays it
 * from the My playlists tab as a user does, and hands what the app sends to PlayBackService to the
 * service as the system would.
 */
class PlayerRun {
    final MainActivity main;
    private RecyclerView playlists;
    private ServiceController<PlayBackService> controller;
    /**
     * Each delivered intent gets the next start id, 1, 2 and so on.
     */
    private int startId;

    PlayerRun() throws InterruptedException {
        main = AppRun.startMain();
        // Granted before play-all, so the service opens its windows instead of asking for the
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId(1);
        playlist.setTitle("Road trip");
        playlist.setImage("");
        new PlaylistService(main).insertPlaylist(playlist);
        for (int i = 0; i < 3; i++) {
            VideoObject video = new VideoObject();
            video.setVideoId("vid" + i);
            video.setTitle("Song " + i);
            video.setPublisher("Band " + i);
            // Only vid0 has a cover, a bundled asset. PlayerServiceTest checks its 48 px width in
            // the notification.
            video.setImage(i == 0 ? "file:///android_asset/cover_genre.png" : "");
            video.setDuration(200 + i);
            new VideoService(main).addVideoToPlaylist(video, playlist);
        }
        // Opens the My playlists tab, where the stored playlist is listed.
        main.findViewById(R.id.navigation_notifications).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MoreFragment) {
                // Stays null when no MoreFragment is attached. waitForRow then fails with a
                // NullPointerException.
                playlists = fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        waitForRow("Road trip", "3 videos").findViewById(R.id.ivOption).performClick();
        // Play all from the row's menu starts PlayBackService. deliver() hands that intent to it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.itemPlayAll, 0);
        deliver();
    }

    /** Gives the next intent started for PlayBackService to the service (created on the first). */
    void deliver() {
        // Robolectric records started services instead of running them. Each call consumes one
        // recorded intent and fails if there is none.
        Intent intent = shadowOf(main.getApplication()).getNextStartedService();
        assertNotNull(intent);
        if (controller == null) {
            // Created once. Later intents go to the same instance, as they would for a running
            // service.
            controller = Robolectric.buildService(PlayBackService.class, intent).create();
        } else {
            controller.withIntent(intent);
        }
        // Runs onStartCommand with flags 0 and the next start id.
        controller.startCommand(0, ++startId);
        // Gives work the service posted half a second of looper time.
        AppRun.idle(500);
    }

    /** Waits until the My playlists tab, which loads on a background thread, shows the row. */
    View waitForRow(String name, String videos) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus 10 ms of looper time, about five seconds of each,
        // before failing. The sleep lets the background load finish, and the idle delivers its
        // result.
        for (int i = 0; i < 500; i++) {
            for (int row = 0; row < playlists.getChildCount(); row++) {
                View view = playlists.getChildAt(row);
                // Name and count must both match, so a row still showing an older count keeps the
                // wait going.
                if (name.equals(((TextView) view.findViewById(R.id.tvName)).getText().toString())
                        && videos.equals(((TextView) view.findViewById(R.id.tvVideos)).getText().toString())) {
                    return view;
                }
            }
            Thread.sleep(10);
            AppRun.idle(10);
        }
        throw new AssertionError("no row " + name + " with " + videos);
    }

    PlayBackService service() {
        return controller.get();
    }

    View view(int id) {
        return service().windowPlayer.findViewById(id);
    }

    /** Reports to the service as the player page does. */
    MyJavaScriptInterface bridge() {
        // The object the player's WebView exposes to the page under the name YouTubePlayerBridge.
        return (MyJavaScriptInterface) shadowOf(service().getPlayer()).getJavascriptInterface("YouTubePlayerBridge");
    }

    /** What PlayerView last asked the page to do. */
    String js() {
        // PlayerView drives the page by loading javascript: URLs such as
        // javascript:loadVideo('vid0').
        return shadowOf(service().getPlayer()).getLastLoadedUrl();
    }

    /** The system ends the service (after its stopSelf) and the test's process state is reset. */
    void end() {
        if (service().windowPlayer != null) {
            controller.destroy();
        }
        // Closed in every case, so the next test does not reuse this test's database.
        CreateDatabase.close();
    }
}
