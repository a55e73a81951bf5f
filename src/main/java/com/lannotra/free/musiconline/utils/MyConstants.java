/*
 * Shared values: two numeric IDs, action and intent name strings, a request code, a key string, a
 * store link prefix, and a lookup of the YouTube Data API root URL. Only youtubeRootUrl does any
 * work, and it reads its system property on each call.
 */
package com.lannotra.free.musiconline.utils;

public class MyConstants {
    /**
     * These two IDs are plain static fields, not final, so any code can reassign them at run time
     * and later readers see the new value.
     */
    public static int ID_FAVORITE = 1001;
    public static int ID_WATCHED = 1002;
    public static final String ACTION_PLAY_VIDEO_POSITION =
            "com.play.free.action.ACTION_PLAY_VIDEO_POSITION";
    /**
     * The constant name ends in ONQUEUE, but its string value ends in ON_QUEUE.
     */
    public static final String ACTION_PLAY_VIDEO_POSITION_ONQUEUE =
            "com.play.free.action.ACTION_PLAY_VIDEO_ON_QUEUE";
    public static final String ACTION_SHOW_SLEEP_TIMER_DIALOG =
            "com.play.free.action.ACTION_SHOW_SLEEP_TIMER_DIALOG";
    public static final String ACTION_REFRESH_PLAYLIST =
            "com.play.free.action.ACTION_REFRESH_PLAYLIST";

    public static final String INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE =
            "com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE";

    public static final String INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE =
            "com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE";

    public static final String INTENT_HIDE_FLOATING_FOR_SHOW_ADS =
            "com.play.free.action.INTENT_HIDE_FLOATING_FOR_SHOW_ADS";

    public static final String INTENT_SHOW_AD_SEARCH_FOR_BACK =
            "com.play.free.action.INTENT_SHOW_AD_SEARCH_FOR_BACK";

    public static final String INTENT_SHOW_AD_BACK_PLAYER =
            "com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER";

    public static final String INTENT_HIDE_ADS_WHEN_PLAY =
            "com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY";

    public static String bc = "2F3EB2D65499B859B85222F5D445E7867B6A076AC117066F0B4469C";
    public static final int RC_OVERLAY_PERMISSION = 1234;

    public static final String KEY_PLAYLIST_TO_JSON = "playlistToJson";

    /**
     * The prefix ends with "id=", so a package name is appended to form a full listing link.
     */
    public static final String URL_MARKET = "https://play.google.com/store/apps/details?id=";



    /**
     * Root URL of the YouTube Data API clients; the system property "youtube.rootUrl" points them
     * at another server.
     */
    public static String youtubeRootUrl() {
        // When the property is unset, the library's default root URL is returned. Because the
        // property is read on every call, setting it affects only calls made after that.
        return System.getProperty("youtube.rootUrl", com.google.api.services.youtube.YouTube.DEFAULT_ROOT_URL);
    }
}
