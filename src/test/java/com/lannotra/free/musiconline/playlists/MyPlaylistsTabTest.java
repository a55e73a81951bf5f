/*
 * Exercises the My playlists tab end to end: the seeded rows, the name dialog behind the floating
 * button, and each stored playlist's row menu. Rows are read through Ui, which waits for the app's
 * MyAsyncTask threads before each check. The tab lists Recently watched and Favorite videos first
 * and then stored playlists newest first, so a new playlist appears above Road. A second test
 * tears the activity down after the tab's background load has finished but before its results are
 * delivered.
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
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.adapter.MyPlaylistAdapter;
import com.lannotra.free.musiconline.ui.fragment.MoreFragment;
import com.lannotra.free.musiconline.utils.MyAsyncTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The "My playlists" tab, its create dialog (FAB) and the stored playlists' row menu. */
@RunWith(RobolectricTestRunner.class)
public class MyPlaylistsTabTest {

    @Before
    public void freshDatabase() {
        CreateDatabase.close();
        // Robolectric then reports overlay permission as granted to any Settings.canDrawOverlays
        // call the app makes.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void createRenameDeleteAndPlayAllFromTheTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PlaylistModel road = new PlaylistModel();
        road.setId(1);
        road.setTitle("Road");
        new PlaylistService(app).insertPlaylist(road);
        // Road gets one video, so its row reads 1 video and its menu offers Play all.
        new VideoService(app).addVideoToPlaylist(Ui.video("a1"), road);

        MainActivity main = AppRun.startMain();
        RecyclerView list = Ui.myPlaylists(main);
        assertEquals(Arrays.asList("Recently watched: 0 video", "Favorite videos: 0 video", "Road: 1 video"),
                Ui.rows(list));
        // the favorite entry, bound to a row whose remote image is still loading, keeps its artwork
        MyPlaylistAdapter adapter = (MyPlaylistAdapter) list.getAdapter();
        // Position 2 is Road, whose cover is a remote image. Rebinding the same holder to position
        // 1 right away tests that a load started for Road does not overwrite the favorite artwork
        // when it completes.
        MyPlaylistAdapter.DataViewHolder row = (MyPlaylistAdapter.DataViewHolder) list.findViewHolderForAdapterPosition(2);
        adapter.onBindViewHolder(row, 2);
        adapter.onBindViewHolder(row, 1);
        // Fifty passes of a 50 ms sleep plus idling give the abandoned image request time to
        // finish or fail before the check.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
        assertEquals(R.drawable.shape_favorite_song, shadowOf(row.ivThumb.getDrawable()).getCreatedFromResId());
        adapter.onBindViewHolder(row, 2);

        main.findViewById(R.id.floatingActionButton).performClick();
        // An empty name or a taken name only toasts, and the same dialog stays open for the next
        // entry.
        AlertDialog dialog = Ui.enter("");
        assertEquals("Playlist name is null. Please try again!", ShadowToast.getTextOfLatestToast());
        Ui.enter("Road");
        assertEquals("Playlist name was existed. Please enter a new name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        Ui.enter("Trip");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Recently watched: 0 video", "Favorite videos: 0 video", "Trip: 0 video",
                "Road: 1 video"), Ui.rows(list));

        PopupMenu menu = Ui.menu(Ui.row(list, "Trip"));
        // Trip has no videos, so its menu hides Play all.
        assertFalse(menu.getMenu().findItem(R.id.itemPlayAll).isVisible());
        Ui.pick(menu, R.id.itemRename);
        assertEquals("Trip", Ui.dialog().<android.widget.EditText>findViewById(R.id.edit_text).getText().toString());
        Ui.enter("Drive");
        assertEquals("Rename successful", ShadowToast.getTextOfLatestToast());
        assertEquals("Drive: 0 video", Ui.rows(list).get(2));

        menu = Ui.menu(Ui.row(list, "Road"));
        assertTrue(menu.getMenu().findItem(R.id.itemPlayAll).isVisible());
        Ui.pick(menu, R.id.itemPlayAll);
        // Play all hands the playlist's videos to a service through the VIDEO_LIST extra.
        Intent play = shadowOf(main).getNextStartedService();
        ArrayList<VideoObject> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals("a1", queue.get(0).getVideoId());

        Ui.pick(Ui.menu(Ui.row(list, "Drive")), R.id.itemDelete);
        Ui.settle();
        assertEquals(Arrays.asList("Recently watched: 0 video", "Favorite videos: 0 video", "Road: 1 video"),
                Ui.rows(list));
        // Only stored playlists are counted: the tab still shows three rows, but the database
        // holds just Road.
        assertEquals(1, new PlaylistService(app).countSizePlaylist());
    }

    @Test
    public void leavingTheAppWhileTheTabLoadsChangesNothingAfterwards() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.myPlaylists(main.get());
        MoreFragment tab = AppRun.fragment(main.get(), MoreFragment.class);
        // A second load is started by hand, and its threads are joined. Their work is done, but
        // their results still wait for the main looper when the activity is destroyed.
        tab.loadData();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MyAsyncTask) {
                thread.join();
            }
        }
        main.pause().stop().destroy();
        // The waiting results are delivered here, to a fragment that is no longer attached. The
        // test passes only if that runs without failing.
        AppRun.idle(100);
        assertFalse(tab.isAdded());
    }
}
