package com.lannotra.free.musiconline.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannotra.free.musiconline.object.VideoComment;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.ApiHelper;
import com.lannotra.free.musiconline.standin.YouTubeStandIn;
import com.lannotra.free.musiconline.utils.SearchHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The YouTube calls that no screen makes (job 15), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeCallsTest {

    @BeforeClass
    public static void standIn() {
        YouTubeStandIn.start();
    }

    @Test
    public void searchHelperCategoryRelatedMostPopularAndSuggestions() {
        Application app = RuntimeEnvironment.getApplication();
        SearchHelper helper = new SearchHelper(app);
        ArrayList<VideoObject> music = helper.getVideoByCategoryId("10");
        assertEquals(50, music.size());
        assertTrue(music.get(0).getDuration() > 0);
        assertFalse(helper.searchMore().isEmpty());

        ArrayList<VideoObject> popular = helper.getRecommendationVideos("US");
        assertEquals(50, popular.size());
        assertTrue(popular.get(0).getViewCount() >= popular.get(49).getViewCount());
        ArrayList<VideoObject> morePopular = helper.getMoreRecommendationVideos();
        assertEquals(96 - 50, morePopular.size());
        assertNull(helper.getNextPageToken());

        List<String> suggestions = helper.getSuggestion("gold");
        assertFalse(suggestions.isEmpty());
        for (String s : suggestions) {
            assertTrue(s, s.contains("gold"));
        }
    }

    @Test
    public void apiHelperRelatedDetailsAndComments() {
        ApiHelper api = new ApiHelper(RuntimeEnvironment.getApplication());
        ArrayList<VideoObject> related = api.searchRelatedVideoByVideoId("B9SbufsmxzE");
        assertEquals(ApiHelper.NUMBER_OF_VIDEOS_RETURNED, related.size());
        ArrayList<VideoObject> details = api.listMoreVideoInfo(related);
        assertEquals(related.get(0).getVideoId(), details.get(0).getVideoId());
        assertNotNull(details.get(0).getTitle());
        ArrayList<VideoObject> next = api.searchMoreRelatedVideoByVideoId();
        assertFalse(next.isEmpty());

        ArrayList<VideoComment> comments = api.getCommentsByVideoId(details.get(0).getVideoId());
        System.out.println(comments.size());
    }
}
