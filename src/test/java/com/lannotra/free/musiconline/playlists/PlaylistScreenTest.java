/*
 * Opens Road's screen from the My playlists tab and checks that removing videos, one at a time or
 * all at once, updates that screen, the tab behind it and the stored playlist. Before each test
 * Road is stored with id 1 and holds videos a1 and a2, so its cover is a1's image. The screen is a
 * VideoDetailsPlaylistIdActivity hosting a VideoByPlaylistIdFragment. Its remove-all toolbar item
 * and floating button show while the list has videos and hide once it is empty. The same screen
 * also serves the Recently watched and Favorite videos entries.
 */
package com.lannotra.free.musiconline.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.ui.activity.VideoDetailsPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.adapter.VideoDetailsPlaylistAdapter;
import com.lannotra.free.musiconline.ui.fragment.VideoByPlaylistIdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The local playlist screen opened from the tab; removing one video and removing all. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final VideoService videos = new VideoService(app);
    /**
     * JUnit makes a new test instance for each test, so this model starts blank every time setup
     * fills it.
     */
    private final PlaylistModel road = new PlaylistModel();

    @Before
    public void roadWithTwoVideos() {
        CreateDatabase.close();
        road.setId(1);
        road.setTitle("Road");
        new PlaylistService(app).insertPlaylist(road);
        videos.addVideoToPlaylist(Ui.video("a1"), road);
        videos.addVideoToPlaylist(Ui.video("a2"), road);
    }

    @Test
    public void removingVideosOneByOneUpdatesScreenAndTab() throws Exception {
        MainActivity main = AppRun.startMain();
        RecyclerView tab = Ui.myPlaylists(main);
        VideoDetailsPlaylistIdActivity details = Ui.open(main, tab, "Road");
        assertEquals("Road", details.getTitle().toString());
        Fragment fragment = details.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof VideoByPlaylistIdFragment);
        // The playlist reaches the fragment as the same JSON string that the activity received in
        // its intent.
        assertEquals(details.getIntent().getStringExtra("playlistToJson"),
                fragment.getArguments().getString("playlistToJson"));
        RecyclerView list = details.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Song a1", "Song a2"), Ui.rows(list));
        // a row rebound to a video without an image keeps no earlier image
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        ((VideoDetailsPlaylistAdapter) list.getAdapter()).getLists().get(1).setImage("");
        list.getAdapter().onBindViewHolder(first, 1);
        AppRun.idle(500);
        assertNull(first.itemView.<ImageView>findViewById(R.id.img_thumbnail).getDrawable());
        // Binds the row back to a1 so the title lookups below still match.
        list.getAdapter().onBindViewHolder(first, 0);
        assertTrue(removeAllItem(details).isVisible());
        assertEquals(View.VISIBLE, details.findViewById(R.id.floatingActionButton).getVisibility());

        Ui.pick(Ui.menu(Ui.row(list, "Song a1")), R.id.itemRemove);
        Ui.settle();
        assertEquals(Collections.singletonList("Song a2"), Ui.rows(list));
        // The tab in the main activity, still alive behind this screen, shows the new count
        // without being reopened.
        assertEquals("Road: 1 video", Ui.rows(tab).get(2));
        assertTrue(removeAllItem(details).isVisible());

        Ui.pick(Ui.menu(Ui.row(list, "Song a2")), R.id.itemRemove);
        Ui.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.vEmpty).getVisibility());
        // isShown is false when the button or any parent is not visible, so this check holds
        // however the screen hides it.
        assertFalse(details.findViewById(R.id.floatingActionButton).isShown());
        assertFalse(removeAllItem(details).isVisible());
        assertEquals("Road: 0 video", Ui.rows(tab).get(2));
    }

    @Test
    public void removeAllEmptiesWatchedFavoritesAndPlaylists() throws Exception {
        // One history video and one favorite video give the two fixed entries something to remove,
        // alongside Road's two.
        videos.addVideoToHistory(Ui.video("h1"));
        videos.addVideoToFavorite(Ui.video("f1"));
        MainActivity main = AppRun.startMain();
        RecyclerView tab = Ui.myPlaylists(main);
        assertEquals(Arrays.asList("Recently watched: 1 video", "Favorite videos: 1 video", "Road: 2 videos"),
                Ui.rows(tab));

        // Each entry is opened fresh from the tab. Remove all is fired through the toolbar menu,
        // and its toast names the entry.
        for (String title : new String[]{"Recently watched", "Favorite videos", "Road"}) {
            VideoDetailsPlaylistIdActivity details = Ui.open(main, tab, title);
            details.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.action_remove_all, 0);
            Ui.settle();
            assertEquals("All videos removed from " + title, ShadowToast.getTextOfLatestToast());
            assertEquals(0, details.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
            assertEquals(View.VISIBLE, details.findViewById(R.id.vEmpty).getVisibility());
            assertFalse(removeAllItem(details).isVisible());
        }
        assertEquals(Arrays.asList("Recently watched: 0 video", "Favorite videos: 0 video", "Road: 0 video"),
                Ui.rows(tab));
        // Emptying Road also clears its stored cover.
        assertEquals("", new PlaylistService(app).getPlaylistbyPlaylistId(1).getImage());
    }

    /**
     * Looks up the item on every call, so its visibility is read as it is at that moment.
     */
    private static MenuItem removeAllItem(VideoDetailsPlaylistIdActivity details) {
        Menu menu = details.<Toolbar>findViewById(R.id.toolbar).getMenu();
        return menu.findItem(R.id.action_remove_all);
    }
}
