/*
 * Tests a video row's option menu on the Favorite videos screen and on the Trending list: playing
 * the video, sharing it, and adding it to a playlist through the choose dialog or by creating a
 * new playlist. Setup stores Road with id 1 and favorite f1, and sets the new-playlist count in
 * MySession before the app starts. The chooser offers Favorite videos and the stored playlists.
 * Pressing positive with no choice made adds the video to favorites.
 */
package com.lannotra.free.musiconline.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.activity.VideoDetailsPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.adapter.VideoAdapter;
import com.lannotra.free.musiconline.ui.fragment.TrendingFragment;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A video row's menu: play, add to playlist (choose dialog, create with video), share. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final VideoService videos = new VideoService(app);
    private final PlaylistService playlists = new PlaylistService(app);

    @Before
    public void favoriteAndAnEmptyPlaylist() {
        CreateDatabase.close();
        ShadowSettings.setCanDrawOverlays(true);
        PlaylistModel road = new PlaylistModel();
        road.setId(1);
        road.setTitle("Road");
        playlists.insertPlaylist(road);
        MySession.setNewPlaylistCount(app, 2);
        videos.addVideoToFavorite(Ui.video("f1"));
    }

    @Test
    public void rowMenuPlaysAddsAndShares() throws Exception {
        MainActivity main = AppRun.startMain();
        RecyclerView tab = Ui.myPlaylists(main);
        VideoDetailsPlaylistIdActivity details = Ui.open(main, tab, "Favorite videos");
        RecyclerView list = details.findViewById(R.id.recyclerView);

        PopupMenu menu = Ui.menu(Ui.row(list, "Song f1"));
        // One menu object serves every pick below, because Ui.pick calls its listener and the
        // popup need not be open.
        Ui.pick(menu, R.id.itemPlayNext);
        Intent play = shadowOf(details).getNextStartedService();
        ArrayList<VideoObject> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(1, queue.size());
        assertEquals("f1", queue.get(0).getVideoId());
        // Play next starts the service with a queue holding only the picked video, at position 0.
        assertEquals(0, play.getIntExtra("VIDEO_POS", -1));

        Ui.pick(menu, R.id.itemShare);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and carries the video's watch link in its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("watch?v=f1"));

        Ui.pick(menu, R.id.itemAddPlaylist);
        AlertDialog choose = Ui.dialog();
        ListView rows = choose.getListView();
        // There are two entries, Favorite videos and Road; Recently watched is not offered.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Favorite videos", rows.getAdapter().getItem(0));
        assertEquals("Road", rows.getAdapter().getItem(1));
        // Road must be selected first, because pressing positive with no selection adds to
        // favorites, as the Trending test shows.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Video added to Road", ShadowToast.getTextOfLatestToast());
        assertEquals("f1", videos.getVideoByPlaylist(playlists.getPlaylistbyPlaylistId(1)).get(0).getVideoId());

        Ui.pick(menu, R.id.itemAddPlaylist);
        // The neutral button opens the name dialog, which creates the playlist with the video
        // already in it.
        Ui.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlertDialog create = Ui.enter("Night");
        assertFalse(create.isShowing());
        // Playlists come newest id first, so the new one is at index 0.
        PlaylistModel night = playlists.getAllPlaylistLocals().get(0);
        assertEquals("Night", night.getTitle());
        assertEquals(1, night.getCount());
        assertEquals("f1", videos.getVideoByPlaylist(night).get(0).getVideoId());
        // The tab behind this screen has refreshed: Night sits above Road, and Road holds the
        // video added earlier.
        assertEquals(Arrays.asList("Recently watched: 0 video", "Favorite videos: 1 video", "Night: 1 video",
                "Road: 1 video"), Ui.rows(tab));
    }

    @Test
    public void trendingRowMenuAddsToFavoritesByDefault() throws Exception {
        MainActivity main = AppRun.startMain();
        RecyclerView list = null;
        // A TrendingFragment must be attached at launch, and the last match found supplies the
        // list.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrendingFragment) {
                list = fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        ((VideoAdapter) list.getAdapter()).setLists(new ArrayList<>(Collections.singletonList(Ui.video("t1"))));
        Ui.settle();

        PopupMenu menu = Ui.menu(Ui.row(list, "Song t1"));
        // The Trending row's menu hides Remove.
        assertFalse(menu.getMenu().findItem(R.id.itemRemove).isVisible());
        Ui.pick(menu, R.id.itemAddPlaylist);
        // With no choice made, positive adds to favorites. Favorites already held f1, so the count
        // is 2 with t1 newest.
        Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Video added to My favorite songs", ShadowToast.getTextOfLatestToast());
        assertEquals("t1", videos.getVideoFavorite().get(0).getVideoId());
        assertEquals(2, videos.countVideoFavorite());
    }
}
