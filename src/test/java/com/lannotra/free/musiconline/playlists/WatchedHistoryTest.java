/*
 * Checks that videos started through the player are added to the watched history with the newest
 * first, and that the My Playlists tab shows the history count. The setup stores one playlist that
 * holds two videos. The test then starts PlayBackService by hand from the intent the details
 * screen queues, and watched() reads the history back through VideoService.
 */
package com.lannotra.free.musiconline.playlists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.activity.VideoDetailsPlaylistIdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every video the player starts is recorded in "watched", newest first. */
@RunWith(RobolectricTestRunner.class)
public class WatchedHistoryTest {

    /**
     * Robolectric's application context, shared by the setup, the database services and watched().
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void roadWithTwoVideos() {
        // Closed before the inserts so each test starts from CreateDatabase's closed state rather
        // than from a connection an earlier test left open.
        CreateDatabase.close();
        // Grants the draw-over-other-apps permission in Robolectric's settings before the player
        // is started.
        ShadowSettings.setCanDrawOverlays(true);
        PlaylistModel road = new PlaylistModel();
        road.setId(1);
        road.setTitle("Road");
        new PlaylistService(app).insertPlaylist(road);
        // a1 is added before a2, so the playlist holds a1 then a2.
        new VideoService(app).addVideoToPlaylist(Ui.video("a1"), road);
        new VideoService(app).addVideoToPlaylist(Ui.video("a2"), road);
    }

    @Test
    public void playedVideosAreRecordedNewestFirst() throws Exception {
        MainActivity main = AppRun.startMain();
        RecyclerView tab = Ui.myPlaylists(main);
        VideoDetailsPlaylistIdActivity details = Ui.open(main, tab, "Road");
        RecyclerView list = details.findViewById(R.id.recyclerView);

        Ui.row(list, "Song a2").performClick();
        // Robolectric does not run started services, so the controller is built from the intent
        // the row click queued and is driven by hand; startId 1 marks the first start.
        ServiceController<PlayBackService> player =
                Robolectric.buildService(PlayBackService.class, shadowOf(details).getNextStartedService());
        player.create().startCommand(0, 1);
        Ui.settle();
        // Only a2 has been played so far.
        assertEquals(Collections.singletonList("a2"), watched());

        details.findViewById(R.id.floatingActionButton).performClick();
        // The same service instance receives the button's intent as its second start (startId 2),
        // and the history then lists a1 before a2, so the later play comes first.
        player.withIntent(shadowOf(details).getNextStartedService()).startCommand(0, 2);
        Ui.settle();
        assertEquals(Arrays.asList("a1", "a2"), watched());
        // The tab's first row reports the same two entries the history holds.
        assertEquals("Recently watched: 2 videos", Ui.rows(tab).get(0));
        player.destroy();
    }

    private List<String> watched() {
        List<String> ids = new ArrayList<>();
        // Ids are kept in the order getVideoHistory returns them, which the assertions read as
        // newest first.
        for (VideoObject video : new VideoService(app).getVideoHistory()) {
            ids.add(video.getVideoId());
        }
        return ids;
    }
}
