/*
 * Checks the rules that PlaylistService and VideoService keep in the database, without any screen.
 * Each test first closes the database and then seeds its own playlists through the playlist
 * helper, which inserts a model with a given id and title and returns it for linking videos. The
 * tests cover ordering, the chooser's exclusions, duplicate links, the favorite and history
 * counters in MySession, and how a playlist's stored count and cover follow its videos.
 */
package com.lannotra.free.musiconline.playlists;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.PlaylistAndVideosDao;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistAndVideo;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The database rules the playlist screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PlaylistService playlists = new PlaylistService(app);
    private final VideoService videos = new VideoService(app);

    @Before
    public void freshDatabase() {
        CreateDatabase.close();
    }

    @Test
    public void playlistsComeNewestIdFirstAndTheChooserSkipsIdsFromWatchedOn() {
        // Ids are inserted out of order, so the sorted results show that the queries do the
        // ordering. All stored playlists come back as 1002, 3, 2, 1, while the chooser list drops
        // 1002 and keeps 3, 2, 1.
        for (int id : new int[]{1, 3, 1002, 2}) {
            playlist(id, "P" + id);
        }
        List<Integer> all = new ArrayList<>();
        for (PlaylistModel model : playlists.getAllPlaylistLocals()) {
            all.add(model.getId());
        }
        List<Integer> chooser = new ArrayList<>();
        for (PlaylistModel model : playlists.getPlayListsNoWatched()) {
            chooser.add(model.getId());
        }
        assertEquals(Arrays.asList(1002, 3, 2, 1), all);
        assertEquals(Arrays.asList(3, 2, 1), chooser);
        assertEquals(4, playlists.countSizePlaylist());
    }

    @Test
    public void favoritesAndHistoryAreNewestFirstAndTheirCountersResetOnClear() {
        videos.addVideoToFavorite(Ui.video("x"));
        videos.addVideoToFavorite(Ui.video("y"));
        videos.addVideoToHistory(Ui.video("x"));
        videos.addVideoToHistory(Ui.video("y"));
        // Adding x again moves it back to the front of history instead of storing a second row, so
        // history reads x, y with two rows.
        videos.addVideoToHistory(Ui.video("x"));
        assertEquals(Arrays.asList("y", "x"), ids(videos.getVideoFavorite()));
        assertEquals(Arrays.asList("x", "y"), ids(videos.getVideoHistory()));
        assertEquals(2, videos.countVideoFavorite());
        assertEquals(2, videos.countVideoHistory());
        // The MySession counters rise with every add, repeats included. Two favorite adds give 3
        // and three history adds give 4, although history stores only two rows. A clear sets each
        // counter back to 1.
        assertEquals(3, MySession.getFavorite(app));
        assertEquals(4, MySession.getHistory(app));

        videos.deleteAllHistory();
        assertEquals(0, videos.countVideoHistory());
        assertEquals(1, MySession.getHistory(app));
        assertEquals(2, videos.countVideoFavorite());
        videos.deleteAllFavorite();
        assertEquals(0, videos.countVideoFavorite());
        assertEquals(1, MySession.getFavorite(app));

        videos.addVideoToFavorite(Ui.video("z"));
        assertEquals(Collections.singletonList("z"), ids(videos.getVideoFavorite()));
    }

    @Test
    public void aVideoLinkedTwiceToOnePlaylistIsStoredOnce() {
        PlaylistModel road = playlist(1, "Road");
        videos.addVideoToPlaylist(Ui.video("a1"), road);
        // The second link is refused with a toast naming the playlist.
        videos.addVideoToPlaylist(Ui.video("a1"), road);
        assertEquals("Video is exist in Road", ShadowToast.getTextOfLatestToast());

        // Inserting the same link straight through the DAO, bypassing VideoService, still leaves
        // one row, so duplicates are refused below the service as well.
        PlaylistAndVideosDao links = new PlaylistAndVideosDao(CreateDatabase.open(app));
        PlaylistAndVideo link = new PlaylistAndVideo();
        link.setPlaylistId(1);
        link.setVideoId("a1");
        links.insert(link);
        assertEquals(1, links.countPlaylistSize(1));
        assertEquals(1, playlists.getPlaylistbyPlaylistId(1).getCount());
        assertEquals(Collections.singletonList("a1"), ids(videos.getVideoByPlaylist(road)));
    }

    @Test
    public void coverAndCountFollowTheVideosOfAPlaylist() {
        PlaylistModel road = playlist(1, "Road");
        videos.addVideoToPlaylist(Ui.video("a1"), road);
        videos.addVideoToPlaylist(Ui.video("a2"), road);
        // The cover is the image of the first video added. Adding a2 changes the count but not the
        // image.
        assertStored(2, "http://127.0.0.1/a1.jpg");
        assertEquals(Arrays.asList("a1", "a2"), ids(videos.getVideoByPlaylist(road)));

        videos.removeVideoFromPlaylist(Ui.video("a1"), road);
        assertEquals(1, playlists.getPlaylistbyPlaylistId(1).getCount());
        videos.removeVideoFromPlaylist(Ui.video("a2"), road);
        // Emptying the playlist resets the cover to an empty string, and the next video added
        // becomes the cover.
        assertStored(0, "");
        videos.addVideoToPlaylist(Ui.video("a2"), road);
        assertStored(1, "http://127.0.0.1/a2.jpg");
    }

    /**
     * Reads playlist 1 back from the database, so it checks stored values rather than the caller's
     * model.
     */
    private void assertStored(int count, String image) {
        PlaylistModel stored = playlists.getPlaylistbyPlaylistId(1);
        assertEquals(count, stored.getCount());
        assertEquals(image, stored.getImage());
    }

    private PlaylistModel playlist(int id, String title) {
        PlaylistModel model = new PlaylistModel();
        model.setId(id);
        model.setTitle(title);
        playlists.insertPlaylist(model);
        return model;
    }

    /**
     * Keeps list order, so the assertions check ordering as well as content.
     */
    private static List<String> ids(List<VideoObject> list) {
        List<String> ids = new ArrayList<>();
        for (VideoObject video : list) {
            ids.add(video.getVideoId());
        }
        return ids;
    }
}
