package com.lannotra.free.musiconline.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannotra.free.musiconline.extractor.HDRequester;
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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/**
 * The YouTube calls that no screen makes, against the stand-in's 96-video catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void standIn() {
        YouTubeStandIn.start();
    }

    @Test
    public void searchHelperCategoryRelatedMostPopularAndSuggestions() {
        SearchHelper helper = new SearchHelper(app);
        ArrayList<VideoObject> music = helper.getVideoByCategoryId("10");
        assertEquals(50, music.size());
        assertTrue(music.get(0).getDuration() > 0);
        assertFalse(helper.searchMore().isEmpty());

        String id = music.get(0).getVideoId();
        ArrayList<VideoObject> related = helper.getRelatedVideos(id);
        assertFalse(related.isEmpty());
        assertFalse(ids(related).contains(id));

        ArrayList<VideoObject> popular = helper.getRecommendationVideos("US");
        assertEquals(50, popular.size());
        assertTrue(popular.get(0).getViewCount() >= popular.get(49).getViewCount());
        assertEquals(96 - 50, helper.getMoreRecommendationVideos().size());
        assertNull(helper.getNextPageToken());

        List<String> suggestions = helper.getSuggestion("gold");
        assertFalse(suggestions.isEmpty());
        for (String s : suggestions) {
            assertTrue(s, s.contains("gold"));
        }
    }

    @Test
    public void apiHelperRelatedVideosDetailsAndCommentsWithTheirNextPages() {
        String top = new SearchHelper(app).getRecommendationVideos("US").get(0).getVideoId();
        ApiHelper api = new ApiHelper(app);
        ArrayList<VideoObject> related = api.searchRelatedVideoByVideoId(top);
        assertEquals(ApiHelper.NUMBER_OF_VIDEOS_RETURNED, related.size());
        ArrayList<VideoObject> next = api.searchMoreRelatedVideoByVideoId();
        assertFalse(next.isEmpty());
        assertFalse(ids(related).contains(next.get(0).getVideoId()));

        ArrayList<VideoObject> details = api.listMoreVideoInfo(related);
        assertEquals(ids(related), ids(details));
        assertTrue(details.get(0).getTitle().length() > 0);
        assertTrue(details.get(0).getViewCount() > 0);

        // The most viewed video has 32 comments: a page of 25, then the other 7.
        assertEquals(25, api.getCommentsByVideoId(top).size());
        assertEquals(7, api.getMoreComments().size());
    }

    @Test
    public void categoryFilterAppliesUnlessTheIdIsEmptyOrZero() {
        SearchHelper helper = new SearchHelper(app);
        assertEquals(50, helper.searchVideoByCateId("0").size());
        assertEquals(96, helper.getTotalSearchResults());
        assertEquals(46, helper.searchMoreVideoByCateId().size());
        ArrayList<VideoObject> entertainment = helper.searchVideoByCateId("24");
        assertTrue(helper.getTotalSearchResults() < 96);
        assertEquals(helper.getTotalSearchResults(), entertainment.size());
        assertNull(helper.getNextPageToken());
        for (VideoObject v : entertainment) {
            assertTrue(v.getTitle(), v.getTitle().contains("(Live Session)"));
        }
    }

    @Test
    public void relatedVideosLeaveOutTheVideoAndStartWithItsChannel() {
        VideoObject video = new SearchHelper(app).getVideoByCategoryId("10").get(3);
        ApiHelper api = new ApiHelper(app);
        ArrayList<VideoObject> related = api.listMoreVideoInfo(api.searchRelatedVideoByVideoId(video.getVideoId()));
        assertFalse(ids(related).contains(video.getVideoId()));
        assertEquals(video.getPublisher(), related.get(0).getPublisher());
    }

    @Test
    public void theRequesterStopsLoadingOnceTheNetworkAnswers() throws Exception {
        HDRequester requester = new HDRequester(app);
        CountDownLatch answered = new CountDownLatch(1);
        requester.fetchDataResponse(new Request.Builder().url("http://i.ytimg.com/vi/B9SbufsmxzE/hqdefault.jpg").build(),
                (context, e, data) -> answered.countDown());
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertFalse(requester.isLoading());
    }

    private static List<String> ids(List<VideoObject> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoObject v : videos) {
            ids.add(v.getVideoId());
        }
        return ids;
    }
}
