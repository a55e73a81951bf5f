package com.lannotra.free.musiconline.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.fragment.TrendingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {

    @Test
    public void trendingListsPagesOnScrollPlaysFromTapAndPlaysAllFromFab() throws Exception {
        MainActivity main = YouTubeRun.startMain(0);
        RecyclerView list = AppRun.fragment(main, TrendingFragment.class).getView().findViewById(R.id.recyclerView);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(50, list.getAdapter().getItemCount());

        // The end of the list loads the playlist's second page (72 videos in all).
        list.scrollBy(0, 100000);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() == 72);
        assertEquals(72, list.getAdapter().getItemCount());

        YouTubeRun.tap(list, 60);
        Intent play = YouTubeRun.startedService();
        assertEquals(60, play.getIntExtra("VIDEO_POS", -1));
        ArrayList<VideoObject> queue = play.getParcelableArrayListExtra("VIDEO_LIST");
        assertEquals(72, queue.size());

        main.findViewById(R.id.floatingActionButton).performClick();
        AppRun.idle(100);
        assertEquals(0, YouTubeRun.startedService().getIntExtra("VIDEO_POS", -1));
    }

    @Test
    public void pagingStopsWhenNoTokenComesBack() throws Exception {
        MainActivity main = YouTubeRun.startMain(0);
        RecyclerView list = AppRun.fragment(main, TrendingFragment.class).getView().findViewById(R.id.recyclerView);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollBy(0, 100000);
        YouTubeRun.waitFor(() -> list.getAdapter().getItemCount() == 72);

        // The second page came without nextPageToken: the end of the list adds no loading row.
        list.scrollBy(0, 100000);
        YouTubeRun.waitFor(() -> false);
        assertEquals(72, list.getAdapter().getItemCount());
    }

    @Test
    public void pageParserModeEndsOnTheEmptyView() throws Exception {
        MainActivity main = YouTubeRun.startMain(1);
        View view = AppRun.fragment(main, TrendingFragment.class).getView();
        YouTubeRun.waitFor(() -> view.findViewById(R.id.tvEmpty).isShown());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
    }
}
