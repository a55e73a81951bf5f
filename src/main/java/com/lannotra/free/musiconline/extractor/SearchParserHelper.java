/*
 * Runs keyword searches and playlist listings and turns each JSON reply into a list of
 * VideoObject, PlaylistObject or ChannelObject. Each public method builds a fresh HDRequester,
 * pairs a request-building api with a parser, and in the requester's callback reads the parser
 * output as a JSON string. That string holds a "results" array and an optional "nextPageUrl".
 * First-page methods pass a keyword or playlist id with a null page token; next-page methods pass
 * null plus the token from an earlier reply. Failures are never reported as errors: the listener
 * gets whatever items were parsed, possibly none, and a null next page.
 */
package com.lannotra.free.musiconline.extractor;

import android.content.Context;
import android.text.TextUtils;

import com.lannotra.free.musiconline.extractor.playlistItem.HDYtPlaylistDetailsApi;
import com.lannotra.free.musiconline.extractor.playlistItem.HDYtPlaylistDetailsParser;
import com.lannotra.free.musiconline.extractor.search.HDYtSearchApi;
import com.lannotra.free.musiconline.extractor.search.HDYtSearchChannelApi;
import com.lannotra.free.musiconline.extractor.search.HDYtSearchParser;
import com.lannotra.free.musiconline.extractor.search.HDYtSearchPlaylistApi;
import com.lannotra.free.musiconline.extractor.search.HDYtSearchTrendingApi;
import com.lannotra.free.musiconline.object.ChannelObject;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.object.VideoObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParserHelper {
/**
 * Receives one page of videos. A null nextPage means no further page is known, whether the listing
 * ended, the key was absent or parsing failed.
 */
public interface SearchParserVideoListener {
    public void onComplete(ArrayList<VideoObject> data, String nextPage);
}
/**
 * Same contract as the video listener, for playlist pages.
 */
public interface SearchParserPlaylistListener {
    public void onComplete(ArrayList<PlaylistObject> data, String nextPage);
}
/**
 * Same contract as the video listener, for channel pages.
 */
public interface SearchParserChannelListener {
    public void onComplete(ArrayList<ChannelObject> data, String nextPage);
}
/**
 * Loads the first trending page for the keyword. Of the video methods, it and its next-page
 * partner are the only ones that also read "description".
 */
public static void searchTrendingVideoPjs(Context context, String keyword, final SearchParserVideoListener searchParserVideoListener) {
    // Each call gets its own requester and client, so one search cannot cancel another through
    // currentCall. All clients still share the same "http-cache" directory.
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchTrendingApi(keyword, null), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_TRENDING), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // The cast assumes the trending parser delivers a String; any other type would throw
            // ClassCastException before the try block.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                // TextUtils.isEmpty is true for null, so an error skips parsing and the listener
                // receives an empty list with a null next page.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            // Every key is required: getString, getInt and getLong throw
                            // JSONException when one is missing, and that ends the whole loop at
                            // the outer catch. Example: if the third result lacks "view", the list
                            // keeps the first two and nextPageUrl stays null, because its read is
                            // never reached.
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            String date = objVideo.getString("date");
                            String description = objVideo.getString("description");
                            long viewCount = objVideo.getLong("view");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setTitle(title);
                            videoObject.setDatePublish(date);
                            videoObject.setDescription(description);
                            videoObject.setViewCount(viewCount);
                            // The thumbnail goes through replaceImage, so an "hqdefault" in the
                            // URL becomes "mqdefault" before it is stored.
                            videoObject.setImage(replaceImage(thumbnail));
                            dataList.add(videoObject);
                        }
                    }
                    // The nested try lets a reply without "nextPageUrl" still deliver its items;
                    // the JSONException is swallowed and the token stays null.
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Reached after success, empty input and parse failure alike, so each callback ends in
            // exactly one onComplete call.
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Fetches a later trending page from a token taken from an earlier reply's nextPageUrl, passing a
 * null keyword to the api instead.
 */
public static void searchNextPageVideoTrendingPjs(Context context, String nextPage, final SearchParserVideoListener searchParserVideoListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchTrendingApi(null, nextPage), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_TRENDING), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // Parsing matches the first trending page field for field, so items from successive
            // pages carry the same data and can be appended to one list.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            String date = objVideo.getString("date");
                            String description = objVideo.getString("description");
                            long viewCount = objVideo.getLong("view");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setImage(replaceImage(thumbnail));
                            videoObject.setTitle(title);
                            videoObject.setDatePublish(date);
                            videoObject.setDescription(description);
                            videoObject.setViewCount(viewCount);
                            dataList.add(videoObject);
                        }
                    }
                    try {
                        // When the final page omits this key, the listener gets null here, and the
                        // caller has no token for another request.
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Keyword search for videos. It does not read "description", so the objects it builds leave that
 * field unset, unlike the trending results.
 */
public static void searchVideoPjs(Context context, String keyword, final SearchParserVideoListener searchParserVideoListener) {
    HDRequester requester = new HDRequester(context);
    // PARSER_TYPE_VIDEO selects the parser's video mode; the api and parser must agree on the
    // result type, or the fields read below will not be present.
    requester.fetchData(new HDYtSearchApi(keyword, null), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_VIDEO), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // A failed request and a page with no results look identical to the listener, since
            // both end as an empty list.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            String date = objVideo.getString("date");
                            // The view count is read as a long, so counts above 2147483647 are
                            // kept intact.
                            long viewCount = objVideo.getLong("view");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setImage(replaceImage(thumbnail));
                            videoObject.setTitle(title);
                            videoObject.setDatePublish(date);
                            videoObject.setViewCount(viewCount);
                            dataList.add(videoObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Continues a video search from the token in the previous reply. It reads the same fields as
 * searchVideoPjs, so description stays unset on these pages too.
 */
public static void searchNextPageVideoPjs(Context context, String nextPage, final SearchParserVideoListener searchParserVideoListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchApi(null, nextPage), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_VIDEO), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // The exception is ignored here as well; only a null or empty response string signals
            // that nothing came back.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            String date = objVideo.getString("date");
                            long viewCount = objVideo.getLong("view");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setImage(replaceImage(thumbnail));
                            videoObject.setTitle(title);
                            videoObject.setDatePublish(date);
                            videoObject.setViewCount(viewCount);
                            dataList.add(videoObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The token passed on may itself be null even though this page had items, which tells
            // the caller this was the last page.
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Keyword search for playlists. Each result's "id" becomes the playlist id, "user" becomes the
 * author and "videoCount" becomes the video count.
 */
public static void searchPlaylistPjs(Context context, String keyword, final SearchParserPlaylistListener searchParserPlaylistListener) {
    HDRequester requester = new HDRequester(context);
    // PARSER_TYPE_PLAYLIST makes the shared search parser produce playlist entries, whose keys
    // differ from the video ones read above.
    requester.fetchData(new HDYtSearchPlaylistApi(keyword, null), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_PLAYLIST), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            String response = (String) data;
            ArrayList<PlaylistObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objPlaylist = array.getJSONObject(i);
                            String playlist_id = objPlaylist.getString("id");
                            String title = objPlaylist.getString("title");
                            String channelName = objPlaylist.getString("user");
                            String thumbnail = objPlaylist.getString("image");
                            // "videoCount" is required like the other keys; a result lacking it
                            // stops the loop, and the items parsed before it are still delivered.
                            int videosCount = objPlaylist.getInt("videoCount");
                            //create PlaylistObject
                            PlaylistObject playlistObject = new PlaylistObject();
                            playlistObject.setYtId(playlist_id);
                            playlistObject.setAuthor(channelName);
                            playlistObject.setCountVideos(videosCount);
                            // Playlist thumbnails get the same "hqdefault" to "mqdefault" swap as
                            // video thumbnails.
                            playlistObject.setImage(replaceImage(thumbnail));
                            playlistObject.setName(title);
                            dataList.add(playlistObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The listener is called even when the cast found no response, giving it an empty list
            // rather than null.
            searchParserPlaylistListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Continues a playlist search from a token, with a null keyword; parsing is the same as on the
 * first playlist page.
 */
public static void searchNextPagePlaylistPjs(Context context, String nextPage, final SearchParserPlaylistListener searchParserPlaylistListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchPlaylistApi(null, nextPage), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_PLAYLIST), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // A null response from any failed step yields an empty list and a null token, so
            // paging simply stops.
            String response = (String) data;
            ArrayList<PlaylistObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objPlaylist = array.getJSONObject(i);
                            String playlist_id = objPlaylist.getString("id");
                            String title = objPlaylist.getString("title");
                            String channelName = objPlaylist.getString("user");
                            String thumbnail = objPlaylist.getString("image");
                            int videosCount = objPlaylist.getInt("videoCount");
                            //create PlaylistObject
                            PlaylistObject playlistObject = new PlaylistObject();
                            playlistObject.setYtId(playlist_id);
                            playlistObject.setAuthor(channelName);
                            playlistObject.setCountVideos(videosCount);
                            playlistObject.setImage(replaceImage(thumbnail));
                            playlistObject.setName(title);
                            dataList.add(playlistObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserPlaylistListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Keyword search for channels. "title" becomes the channel name and "user" goes to a separate
 * user-channel field, so the two keys are not interchangeable here.
 */
public static void searchChannelPjs(Context context, String keyword, final SearchParserChannelListener searchParserChannelListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchChannelApi(keyword, null), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_CHANNEL), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            String response = (String) data;
            ArrayList<ChannelObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objChannel = array.getJSONObject(i);
                            String channelId = objChannel.getString("id");
                            String channelName = objChannel.getString("user");
                            String title = objChannel.getString("title");
                            // The subscriber count is read as an int, while video view counts
                            // elsewhere are read as long.
                            int subCount = objChannel.getInt("subCount");
                            String thumbnail = objChannel.getString("image");
                            int videosCount = objChannel.getInt("videoCount");
                            //create ChannelObject
                            ChannelObject channelObject = new ChannelObject();
                            channelObject.setChannelId(channelId);
                            // The subscriber and video counts are copied as parsed; a missing one
                            // has already ended the loop.
                            channelObject.setSubscriber(subCount);
                            channelObject.setImage(replaceImage(thumbnail));
                            channelObject.setName(title);
                            channelObject.setUserChannel(channelName);
                            channelObject.setVideoCount(videosCount);
                            dataList.add(channelObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserChannelListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Continues a channel search from a token taken from the previous reply, with a null keyword.
 */
public static void searchNextPageChannelPjs(Context context, String nextPage, final SearchParserChannelListener searchParserChannelListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtSearchChannelApi(null, nextPage), new HDYtSearchParser(context, ExConstants.PARSER_TYPE_CHANNEL), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // Same parsing as searchChannelPjs, so pages from both methods fill the same
            // ChannelObject fields.
            String response = (String) data;
            ArrayList<ChannelObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objChannel = array.getJSONObject(i);
                            String channelId = objChannel.getString("id");
                            String channelName = objChannel.getString("user");
                            String title = objChannel.getString("title");
                            int subCount = objChannel.getInt("subCount");
                            String thumbnail = objChannel.getString("image");
                            int videosCount = objChannel.getInt("videoCount");
                            //create ChannelObject
                            ChannelObject channelObject = new ChannelObject();
                            channelObject.setChannelId(channelId);
                            channelObject.setSubscriber(subCount);
                            channelObject.setImage(replaceImage(thumbnail));
                            channelObject.setName(title);
                            channelObject.setUserChannel(channelName);
                            channelObject.setVideoCount(videosCount);
                            dataList.add(channelObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserChannelListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Lists the videos of one playlist by id, using the playlist-details api and parser instead of the
 * search ones. Only id, title, user, image and duration are read, so date, description and view
 * count stay unset.
 */
public static void getDetailPlaylistPjs(Context context, String playlistId, final SearchParserVideoListener searchParserVideoListener) {
    HDRequester requester = new HDRequester(context);
    // Unlike the search parser, this parser takes no result-type code, only the context.
    requester.fetchData(new HDYtPlaylistDetailsApi(playlistId, null), new HDYtPlaylistDetailsParser(context), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // The cast assumes the details parser also delivers a JSON string with the same
            // "results" and "nextPageUrl" layout.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setImage(replaceImage(thumbnail));
                            videoObject.setTitle(title);
                            dataList.add(videoObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Continues a playlist listing from the previous reply's token; the playlist id is passed as null
 * because the token replaces it.
 */
public static void getNextPageDetailPlaylistPjs(Context context, String nextPage, final SearchParserVideoListener searchParserVideoListener) {
    HDRequester requester = new HDRequester(context);
    requester.fetchData(new HDYtPlaylistDetailsApi(null, nextPage), new HDYtPlaylistDetailsParser(context), new HDRequester.HDRequesterListener() {
        @Override
        public void onResponse(final HDRequester requester, final Exception e, Object data) {
            // Errors from any step are not surfaced, so a failed later page ends the listing the
            // same way as a true last page.
            String response = (String) data;
            ArrayList<VideoObject> dataList = new ArrayList<>();
            String nextPageUrl = null;

            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("results");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objVideo = array.getJSONObject(i);
                            String video_id = objVideo.getString("id");
                            String title = objVideo.getString("title");
                            String channelName = objVideo.getString("user");
                            String thumbnail = objVideo.getString("image");
                            int duration = objVideo.getInt("duration");
                            //create VideoObject
                            VideoObject videoObject = new VideoObject();
                            videoObject.setVideoId(video_id);
                            videoObject.setPublisher(channelName);
                            videoObject.setDuration(duration);
                            videoObject.setImage(replaceImage(thumbnail));
                            videoObject.setTitle(title);
                            dataList.add(videoObject);
                        }
                    }
                    try {
                        nextPageUrl = obj.getString("nextPageUrl");
                    } catch (Exception e1) {
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            searchParserVideoListener.onComplete(dataList, nextPageUrl);
        }
    });
}

/**
 * Form-encodes text for a URL query with URLEncoder, so "lo fi & rock" becomes "lo+fi+%26+rock".
 * UTF-8 is always supported, and if encoding did fail the input would be returned unchanged.
 */
public static String encodeStringURL(String string) {
    try {
        string = URLEncoder.encode(string, "UTF-8");
    } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
    }
    return string;
}

/**
 * Replaces every "hqdefault" in a thumbnail URL with "mqdefault"; null, or a URL without that
 * text, comes back as given. Example: ".../abc/hqdefault.jpg" becomes ".../abc/mqdefault.jpg".
 */
public static String replaceImage(String string) {
    if (string != null && string.contains("hqdefault")) {
        string = string.replace("hqdefault", "mqdefault");
    }
    return string;
}

}
