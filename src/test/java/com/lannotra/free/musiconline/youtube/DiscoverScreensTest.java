package com.lannotra.free.musiconline.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.adapter.GenreDiscoverAdapter;
import com.lannotra.free.musiconline.ui.adapter.GenresAdapter;
import com.lannotra.free.musiconline.ui.adapter.TopCharWorldAdapter;
import com.lannotra.free.musiconline.ui.activity.GenresActivity;
import com.lannotra.free.musiconline.ui.activity.VideoByPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.fragment.DiscoverFragment;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Discover, the Genres screen and the YouTube playlist screen they open.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreensTest {

    private MainActivity main;

    private View openDiscover(int modeLoad) {
        main = YouTubeRun.startMain(modeLoad);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        AppRun.idle(500);
        return AppRun.fragment(main, DiscoverFragment.class).getView();
    }

    private PlaylistObject opened(Class<?> activity) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return new Gson().fromJson(intent.getStringExtra("playlistToJson"), PlaylistObject.class);
    }

    @Test
    public void discoverShowsThisWeekTopChartsAndNineGenresAndOpensThem() throws Exception {
        View discover = openDiscover(0);
        assertEquals("New This Week", ((TextView) discover.findViewById(R.id.tvNameNM)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) discover.findViewById(R.id.imgThumbNM)).getDrawable()).getBitmap());
        RecyclerView charts = discover.findViewById(R.id.recyclerViewTopChartWorld);
        RecyclerView genres = discover.findViewById(R.id.recyclerViewGenres);
        assertEquals(8, charts.getAdapter().getItemCount());
        assertEquals(9, genres.getAdapter().getItemCount());
        assertNotNull(((ImageView) genres.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable());

        discover.findViewById(R.id.cardViewNM).performClick();
        assertEquals("PLstandin0201", opened(VideoByPlaylistIdActivity.class).getYtId());
        YouTubeRun.tap(charts, 1);
        assertEquals("Top Charts - USA", opened(VideoByPlaylistIdActivity.class).getName());
        YouTubeRun.tap(genres, 2);
        assertEquals("PLstandin0003", opened(VideoByPlaylistIdActivity.class).getYtId());
        discover.findViewById(R.id.btnMoreGenres).performClick();
        assertEquals(GenresActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a genre without an image, bound to a row that showed one, gets the default thumbnail
        ImageView thumb = loadedThumb(genres);
        ((GenreDiscoverAdapter) genres.getAdapter()).getLists().get(1).setImage("");
        genres.getAdapter().onBindViewHolder(genres.findViewHolderForAdapterPosition(0), 1);
        AppRun.idle(500);
        assertEquals(R.drawable.thumb_video_default, shadowOf(thumb.getDrawable()).getCreatedFromResId());

        // more than twelve charts: the twelve colours go round
        TopCharWorldAdapter chartAdapter = (TopCharWorldAdapter) charts.getAdapter();
        ArrayList<PlaylistObject> many = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            many.add(chartAdapter.getList().get(i % 8));
        }
        chartAdapter.setList(many);
        charts.scrollToPosition(12);
        AppRun.idle(100);
        assertNotNull(charts.findViewHolderForAdapterPosition(12));
    }

    /** The first row's thumbnail, once its image has replaced the placeholder. */
    private static ImageView loadedThumb(RecyclerView list) throws InterruptedException {
        ImageView thumb = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgThumb);
        YouTubeRun.waitFor(() -> shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.thumb_video_default);
        assertNotEquals(R.drawable.thumb_video_default, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        return thumb;
    }

    @Test
    public void genresScreenListsEveryGenreAndOpensItsPlaylist() throws Exception {
        openDiscover(0).findViewById(R.id.btnMoreGenres).performClick();
        GenresActivity genres = Robolectric.buildActivity(GenresActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppRun.idle(200);
        assertEquals("Genres", genres.getTitle().toString());
        RecyclerView list = genres.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        YouTubeRun.tap(list, 19);
        Intent intent = shadowOf(genres).getNextStartedActivity();
        PlaylistObject soul = new Gson().fromJson(intent.getStringExtra("playlistToJson"), PlaylistObject.class);
        assertEquals("PLstandin0020", soul.getYtId());
        assertEquals("Soul", soul.getName());

        // a genre without an image, bound to a row that showed one, shows no earlier image
        list.scrollToPosition(0);
        AppRun.idle(100);
        ImageView thumb = loadedThumb(list);
        ((GenresAdapter) list.getAdapter()).getLists().get(1).setImage("");
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        AppRun.idle(500);
        assertNull(thumb.getDrawable());
    }

    @Test
    public void playlistScreenListsPagesAndPlaysAllWithBannerHiddenWhilePlaying() throws Exception {
        View discover = openDiscover(0);
        MySession.setShowBannerKey(main, 1);
        YouTubeRun.tap((RecyclerView) discover.findViewById(R.id.recyclerViewTopChartWorld), 0);
        VideoByPlaylistIdActivity screen = Robolectric.buildActivity(VideoByPlaylistIdActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Top Charts - Global", screen.getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(50, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() == 60);
        assertEquals(60, list.getAdapter().getItemCount());

        // Banner key 1: the Facebook banner (a stand-in with no fill) shows until the player runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_ads_facebook).getVisibility());
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.banner_container)).getChildCount());
        View fab = screen.findViewById(R.id.floatingActionButton);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent play = YouTubeRun.startedService();
        assertEquals(0, play.getIntExtra("VIDEO_POS", -1));
        ArrayList<VideoObject> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(60, queue.size());
        screen.sendBroadcast(new Intent("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY"));
        AppRun.idle(100);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_ads_facebook).getVisibility());
    }

    @Test
    public void playlistScreenEndsOnTheEmptyViewInPageParserMode() throws Exception {
        openDiscover(1).findViewById(R.id.cardViewNM).performClick();
        VideoByPlaylistIdActivity screen = Robolectric.buildActivity(VideoByPlaylistIdActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        YouTubeRun.waitFor(() -> screen.findViewById(R.id.vEmpty).isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vEmpty).getVisibility());
        assertEquals("No result", ((TextView) screen.findViewById(R.id.tvEmpty)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }
}
