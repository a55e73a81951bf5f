/*
 * Fetches YouTube Data API results for the player. A related-video search returns only video ids,
 * listMoreVideoInfo then fills in title, channel, thumbnail, duration and counts for those ids,
 * and getCommentsByVideoId loads top-level comments. One YouTube client is built lazily and shared
 * statically, and each request sets the API key from MySession. Paging re-executes the last stored
 * request with its next-page token, so searchMoreRelatedVideoByVideoId and getMoreComments depend
 * on the matching first-page call having run. I/O failures are caught and printed, so callers get
 * an empty or partial list rather than that exception.
 */
package com.lannotra.free.musiconline.playback;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.CommentSnippet;
import com.google.api.services.youtube.model.CommentThread;
import com.google.api.services.youtube.model.CommentThreadListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.lannotra.free.musiconline.object.VideoComment;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.TimeUtils;
import com.lannotra.free.musiconline.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiHelper {

    /**
     * Static, so the last related-search request is shared by every ApiHelper. It is assigned only
     * in searchRelatedVideoByVideoId, which therefore has to run before
     * searchMoreRelatedVideoByVideoId re-executes it.
     */
    private static com.google.api.services.youtube.YouTube.Search.List mSearch;
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * Built once by initYoutubeIfNeed and shared by all instances; the first-page request methods
     * call initYoutubeIfNeed before using it.
     */
    private static YouTube youtube;
    /**
     * Page size for related searches, also passed as maxResults to the video details request.
     */
    public static final long NUMBER_OF_VIDEOS_RETURNED = 20;
    /**
     * Token for the next related-search page. It starts empty, is replaced by each search
     * response, and is null once the response carries no further page token.
     */
    private String nextPageToken = "";
    /**
     * Total count from the pageInfo of the last first-page related search. It is set to 0 at the
     * start of each such search, so it stays 0 if that request fails.
     */
    private int totalSearchResults = 0;
    public Context context;
    public ApiHelper(Context context) {
        this.context = context;
        initYoutubeIfNeed();
    }

    public int getTotalSearchResults() {
        return totalSearchResults;
    }

    /**
     * Clears only the count; the stored request and page token are left as they are.
     */
    public void resetSearchResults() {
        totalSearchResults = 0;
    }

    /**
     * Creates the client only when the static field is still null, so later calls and later
     * instances reuse it with the transport and JSON factory of the first instance.
     */
    private void initYoutubeIfNeed() {
        if (youtube == null) {
            // No request initialization is needed; the API key is set per request.
            youtube = new YouTube.Builder(
                    transport,
                    jsonFactory,
                    new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest hr) throws IOException {
                        }
                    }).setApplicationName("Video").setRootUrl(MyConstants.youtubeRootUrl()).build();
        }
    }

    /**
     * Runs the first page of a related-video search and keeps the request in mSearch and the token
     * in nextPageToken for later pages. Only video ids are copied into the returned objects, so
     * the list is meant to be passed to listMoreVideoInfo for titles and statistics.
     */
    public ArrayList<VideoObject> searchRelatedVideoByVideoId(String relatedVideoId) {
        ArrayList<VideoObject> listResult = new ArrayList<>();
        totalSearchResults = 0;
        initYoutubeIfNeed();
        try {
            //get related videos

            mSearch = youtube.search().list("id,snippet");
            mSearch.setKey(MySession.getApiKey(context));

            mSearch.setRelatedToVideoId(relatedVideoId);
            mSearch.setType("video");
            // Limits the response to paging info, the token and each item's id and snippet, which
            // is all this method reads.
            mSearch.setFields("pageInfo,nextPageToken,items(id,snippet)");

            mSearch.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
            SearchListResponse searchResponse;
            searchResponse = mSearch.execute();
            nextPageToken = searchResponse.getNextPageToken();
            totalSearchResults = searchResponse.getPageInfo().getTotalResults();
            List<SearchResult> results = searchResponse.getItems();
            // Items can be absent from the response, in which case the empty list is returned.
            if (results != null) {
                for (SearchResult result : results) {
                    VideoObject videoObject = new VideoObject();
                    videoObject.setVideoId(result.getId().getVideoId());
                    listResult.add(videoObject);
                }
            }
        } catch (GoogleJsonResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return listResult;
    }

    /**
     * Fetches the next page of the last related search by reusing mSearch with nextPageToken, so
     * the key, related id and page size stay as the first call set them. Only IOException is
     * caught here.
     */
    public ArrayList<VideoObject> searchMoreRelatedVideoByVideoId() {
        ArrayList<VideoObject> listResult = new ArrayList<>();
        // A null token means the last page was already read.
        if (nextPageToken == null) return listResult;
        mSearch.setPageToken(nextPageToken);
        SearchListResponse searchResponse;
        try {
            searchResponse = mSearch.execute();
            nextPageToken = searchResponse.getNextPageToken();
            List<SearchResult> results = searchResponse.getItems();
            if (results != null) {
                for (SearchResult result : results) {
                    VideoObject videoObject = new VideoObject();
                    videoObject.setVideoId(result.getId().getVideoId());
                    listResult.add(videoObject);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listResult;
    }

    /**
     * Looks up details for the given videos in one videos.list call by joining their ids with
     * commas into a single id parameter; for ids "a" and "b" the parameter is "a,b,". The results
     * are new VideoObject instances, and the passed objects are not changed.
     */
    public ArrayList<VideoObject> listMoreVideoInfo(ArrayList<VideoObject> listVideo) {

        ArrayList<VideoObject> listResult = new ArrayList<>();
        try {
            initYoutubeIfNeed();
            com.google.api.services.youtube.YouTube.Videos.List videosRequest = youtube.videos().list("id,snippet,statistics,contentDetails");

            videosRequest.setKey(MySession.getApiKey(context));
            String listString = "";
            for (int i = 0; i < listVideo.size(); i++) {
                listString = listString + listVideo.get(i).getVideoId() + ",";
            }
            videosRequest.setId(listString);
            videosRequest.setFields("items(id,snippet,statistics,contentDetails)");
            videosRequest.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);

            VideoListResponse response = videosRequest.execute();
            List<Video> result = response.getItems();

            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    Video video = result.get(i);

                    VideoObject videoObject = new VideoObject();
                    // Each field is read in its own try block. A video lacking one part, such as
                    // statistics without a dislike count, therefore still gets every other field
                    // set, and the missing field is left unset.
                    try {
                        videoObject.setVideoId(video.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setPublisher(video.getSnippet().getChannelTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setTitle(video.getSnippet().getTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setImage(video.getSnippet().getThumbnails().getMedium().getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The API gives durations in ISO 8601 form such as "PT3M20S", which
                        // getTimeFromString converts.
                        videoObject.setDuration(getTimeFromString(video.getContentDetails().getDuration()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setViewCount(video.getStatistics().getViewCount().longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setDatePublish(video.getSnippet().getPublishedAt().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setChannelID(video.getSnippet().getChannelId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setDescription(video.getSnippet().getDescription());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setLikeCount(video.getStatistics().getLikeCount().longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        videoObject.setDislikeCount(video.getStatistics().getDislikeCount().longValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listResult.add(videoObject);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return listResult;

    }

    // Turns an ISO 8601 duration such as "PT1H2M3S" into "HH:MM:SS" and converts that.
    public static int getTimeFromString(String stringTime) {
        boolean hasH, hasM, hasS;
        String HH = "";
        String MM = "";
        String SS = "";
        String correctString = "";

        // For "PT1H2M3S" all three flags are true, and the parts are cut between T, H, M and S to
        // give "01:02:03".
        hasH = stringTime.contains("H");
        hasM = stringTime.contains("M");
        hasS = stringTime.contains("S");

        // Hours are written only when the input has H, so "PT4M5S" yields the two-field "04:05"
        // and "PT30S" yields "00:30". Missing minutes or seconds become "00", so "PT1H" yields
        // "01:00:00".
        if (hasH) {
            HH = stringTime.substring(stringTime.indexOf("T") + 1, stringTime.indexOf("H"));
            // Only single-digit parts are padded, so "12" stays as it is.
            if (HH.length() == 1) HH = "0" + HH;
            correctString += HH + ":";
        }
        if (hasM) {
            if (hasH) {
                MM = stringTime.substring(stringTime.indexOf("H") + 1, stringTime.indexOf("M"));
            } else
                MM = stringTime.substring(stringTime.indexOf("T") + 1, stringTime.indexOf("M"));
            if (MM.length() == 1) MM = "0" + MM;
            correctString += MM + ":";
        } else
            correctString += "00:";

        if (hasS) {
            // Seconds start after the last unit letter present before S, so the start index
            // depends on which of H and M exist.
            if (hasH && hasM) {
                SS = stringTime.substring(stringTime.indexOf("M") + 1, stringTime.indexOf("S"));
            } else if (hasH) {
                SS = stringTime.substring(stringTime.indexOf("H") + 1, stringTime.indexOf("S"));
            } else if (hasM) {
                SS = stringTime.substring(stringTime.indexOf("M") + 1, stringTime.indexOf("S"));
            } else
                SS = stringTime.substring(stringTime.indexOf("T") + 1, stringTime.indexOf("S"));

            if (SS.length() == 1) SS = "0" + SS;
            correctString += SS;
        } else
            correctString += "00";
        return TimeUtils.convertHHMMSSToDuration(correctString);

    }

    /**
     * Page size for comment-thread requests.
     */
    public final long NUMBER_OF_COMMENT_RETURNED = 25;
    /**
     * Stored by getCommentsByVideoId so that getMoreComments can re-run it with a page token;
     * getMoreComments relies on this field being set first.
     */
    private YouTube.CommentThreads.List commentsYoutube;
    /**
     * Next comment page token, replaced from each comment response.
     */
    private String commentNextPageToken = "";

    /**
     * Loads the first page of top-level comments for a video in plain text, ordered by time, and
     * stores the request and token for getMoreComments. Replies inside each thread are not read.
     */
    public ArrayList<VideoComment> getCommentsByVideoId(String videoId) {

        ArrayList<VideoComment> listResult = new ArrayList<>();

        initYoutubeIfNeed();

        try {
            // Define the API request for retrieving comment threads.
            commentsYoutube = youtube.commentThreads().list("snippet")
                    .setVideoId(videoId)
                    .setTextFormat("plainText")
                    .setOrder("time")
                    .setMaxResults(NUMBER_OF_COMMENT_RETURNED)
                    .setKey(MySession.getApiKey(context));

            CommentThreadListResponse videoCommentsListResponse = commentsYoutube.execute();
            commentNextPageToken = videoCommentsListResponse.getNextPageToken();
            List<CommentThread> videoComments = videoCommentsListResponse.getItems();

            // An empty page is only logged, and the empty list is returned.
            if (videoComments.isEmpty()) {
                System.out.println("Can't get video comments.");
            } else {
                for (CommentThread result : videoComments) {
                    CommentSnippet item = result.getSnippet().getTopLevelComment().getSnippet();
                    VideoComment videoComment = new VideoComment();
                    // Prefixing with "" always passes a String; a null value becomes the text
                    // "null".
                    videoComment.setAvatarUrl(Utils.resizeAvatarImage("" + item.getAuthorProfileImageUrl()));
                    videoComment.setComment("" + item.getTextDisplay());
                    videoComment.setUserName("" + item.getAuthorDisplayName());
                    videoComment.setPublishedDate(item.getPublishedAt().toString());
                    listResult.add(videoComment);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listResult;
    }

    /**
     * Re-executes the stored comment request with commentNextPageToken and builds each comment the
     * same way as the first page.
     */
    public ArrayList<VideoComment> getMoreComments() {

        ArrayList<VideoComment> listResult = new ArrayList<>();

        try {
            commentsYoutube.setPageToken(commentNextPageToken);
            CommentThreadListResponse videoCommentsListResponse = commentsYoutube.execute();
            commentNextPageToken = videoCommentsListResponse.getNextPageToken();
            List<CommentThread> videoComments = videoCommentsListResponse.getItems();

            if (videoComments.isEmpty()) {
                System.out.println("Can't get video comments.");
            } else {
                for (CommentThread result : videoComments) {
                    CommentSnippet item = result.getSnippet().getTopLevelComment().getSnippet();
                    VideoComment videoComment = new VideoComment();
                    videoComment.setAvatarUrl(Utils.resizeAvatarImage("" + item.getAuthorProfileImageUrl()));
                    videoComment.setComment("" + item.getTextDisplay());
                    videoComment.setUserName("" + item.getAuthorDisplayName());
                    videoComment.setPublishedDate(item.getPublishedAt().toString());
                    listResult.add(videoComment);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listResult;
    }
}
