/*
 * Reads and writes app settings, player state, ad display settings and an API key list, all in one
 * private SharedPreferences file named by KEY. Every method is static, takes a Context and opens
 * that file itself, so no instance or setup call is needed and any method may be called first.
 * Each setting is a setter and getter pair on one key, and each getter returns a hard-coded
 * default until a value is stored. Most setters use apply, which updates memory at once and writes
 * to disk in the background. setAutoNext and every setter from setShowVnKey on use commit instead,
 * which writes synchronously and returns whether it succeeded. clear wipes every key at once.
 */
package com.lannotra.free.musiconline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.lannotra.free.musiconline.playback.utils.PlayerUtils;

import java.util.Random;

public class MySession {

    public static String az = "6424BBE048DC1A5781792724B7D646DD867E891A11DEC26004EA";
    public static String ls = "s";

    /**
     * Name of the preferences file that every method here opens; changing it points all getters at
     * a different file, so values saved under the old name would read as defaults.
     */
    private static final String KEY = "PreferData";
    /**
     * The string values below, not the constant names, are what is persisted, so editing a string
     * detaches any value already saved under the old one; SETTING_SHOW_NOTI, for example, is saved
     * as "showErrorDialogLockScreen".
     */
    private static final String KEY_SLEEP_TIME = "KEY_SLEEP_TIME";
    private static final String STRING_SEARCH_PAR = "STRING_SEARCH_PAR";
    private static final String STRING_PLAYLIST_PAR = "STRING_PLAYLIST_PAR";
    private static final String STRING_CHANNEL_PAR = "STRING_CHANNEL_PAR";
    private static final String STRING_MODE_PARSER = "STRING_MODE_PARSER";
    private static final String WIFI_ONLY = "WIFI_ONLY";
    private static final String MAX_SHOW_ADS = "MAX_SHOW_ADS";
    private static final String HISTORY = "HISTORY";
    private static final String FAVORITE = "FAVORITE";
    private static final String SHUFFLE_TYPE = "SHUFFLE_TYPE";
    private static final String PLAYER_SIZE = "PLAYER_SIZE";
    private static final String REPEAT_TYPE = "REPEAT_TYPE";
    private static final String KEY_ENABLE_SLEEP_TIMER = "KEY_ENABLE_SLEEP_TIMER";
    private static final String API_KEY = "API_KEY";
    private static final String COUNT_NEW_PLAYLIST = "COUNT_NEW_PLAYLIST";
    private static final String NETWORK_CONNECTED = "NETWORK_CONNECTED";
    private static final String AUTO_NEXT = "AUTO_NEXT";
    private static final String SETTING_POUP_WIDTH = "SETTING_POUP_WIDTH";
    private static final String SETTING_SHOW_NOTI = "showErrorDialogLockScreen";


    // Keys for the show config of vn, banner, ads ... and their default value
    public static String KEY_SHOW_VN = "vnShowKey";
    /**
     * Unlike the constants above, these key names are non-final statics, so reassigning one at
     * runtime sends later reads and writes of that setting to a different key.
     */
    private static String KEY_SHOW_BANNER = "showBanKey";
    private static String KEY_SHOW_BANNER_SEARCH = "showBanKeySea";
    private static String KEY_SHOW_INTERSTITIAL_HOME = "sAdFullHome";
    private static String KEY_SHOW_INTERSTITIAL_SEARCH = "sAdFullSea";
    private static String KEY_SHOW_INTERSTITIAL_PLAYER = "sAdFullPlayer";
    private static String KEY_COUNT_SHOW_INTERSTITIAL_PLAYER = "cBPlayer";
    private static String KEY_COUNT_SHOW_INTERSTITIAL_SEARCH = "cBSearch";
    private static String KEY_FB_FULL_ID_HOME = "idFullHomeFb";
    private static String KEY_FB_FULL_ID_SEARCH = "idFullSearchFb";
    private static String KEY_FB_FULL_ID_PLAYER = "idFullPlayerFb";
    private static String KEY_FB_BANNER_ID = "idBanFb";
    private static String KEY_MAX_SHOW_INTERSTITIAL_SEARCH = "maxAdSearch";
    private static String KEY_MAIN_ACTIVITY_RUNNING = "isActivityRunning";
    /**
     * Fallback for the banner, interstitial and max-search getters when their key is unset; it is
     * public and non-final, so changing it alters what those getters return for unset keys, while
     * stored values are unaffected.
     */
    public static int DEFAULT_VALUE = 5;


    /**
     * Stores only the on/off flag; the duration is kept separately through setSleepTime, and
     * nothing in this class links the two.
     */
    public static void setEnableSleepTimer(Context context, boolean enable) {
        // Each method looks the file up by name; the platform hands back the same cached
        // SharedPreferences instance for a given name within the process, so repeated lookups do
        // not reread the file.
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_ENABLE_SLEEP_TIMER, enable);
        editor.apply();
    }

    /**
     * Returns false when the flag has never been stored or after clear.
     */
    public static boolean getEnableSleepTimer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_ENABLE_SLEEP_TIMER, false);
    }

    public static void setSleepTime(Context context, int time) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SLEEP_TIME, time);
        editor.apply();
    }

    /**
     * Returns 0 when no time has been stored or after clear; the value is returned in whatever
     * unit the caller passed to setSleepTime, as no conversion happens here.
     */
    public static int getSleepTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SLEEP_TIME, 0);
    }

    public static void setSearchPar(Context context, String par) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(STRING_SEARCH_PAR, par);
        editor.apply();
    }

    /**
     * Returns an empty string when nothing has been stored; getPlaylistPar and getChannelPar below
     * fall back the same way.
     */
    public static String getSearchPar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(STRING_SEARCH_PAR, "");
    }

    public static void setPlaylistPar(Context context, String par) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(STRING_PLAYLIST_PAR, par);
        editor.apply();
    }

    public static String getPlaylistPar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(STRING_PLAYLIST_PAR, "");
    }

    public static void setChannelPar(Context context, String par) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(STRING_CHANNEL_PAR, par);
        editor.apply();
    }

    public static String getChannelPar(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(STRING_CHANNEL_PAR, "");
    }

    public static void setModeLoad(Context context, int mode) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(STRING_MODE_PARSER, mode);
        editor.apply();
    }

    /**
     * Defaults to 1, not 0, so an unset mode reads as mode 1.
     */
    public static int getModeLoad(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(STRING_MODE_PARSER, 1);
    }

    public static void setWifiOnly(Context context, boolean wifiOnly) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WIFI_ONLY, wifiOnly);
        editor.apply();
    }

    /**
     * Defaults to false when unset.
     */
    public static boolean getWifiOnly(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(WIFI_ONLY, false);
    }

    /**
     * Written with apply, unlike the per-screen ad setters further down, which use commit.
     */
    public static void setMaxShowAds(Context context, int max) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MAX_SHOW_ADS, max);
        editor.apply();
    }

    public static int getMaxShowAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // The default is the literal 5 rather than DEFAULT_VALUE, so changing DEFAULT_VALUE does
        // not affect this getter; getCountMaxAdSearch uses a separate key.
        return preferences.getInt(MAX_SHOW_ADS, 5);
    }

    public static void setHistory(Context context, int history) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(HISTORY, history);
        editor.apply();
    }

    /**
     * Defaults to 1 when unset, as getFavorite does below.
     */
    public static int getHistory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(HISTORY, 1);
    }

    public static void setFavorite(Context context, int favorite) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(FAVORITE, favorite);
        editor.apply();
    }

    public static int getFavorite(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(FAVORITE, 1);
    }

    /**
     * Reads the stored key list, or the built-in encoded default when none has been set, passes it
     * through Utils.decode, splits the result on commas and returns one entry chosen at random.
     * Nothing is cached, so the read, decode and split repeat on every call, and two calls can
     * return different keys. If the decoded text held three keys joined by commas, each call would
     * return one of the three with equal chance.
     */
    public static String getApiKey(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);

        // The built-in value is used only while API_KEY is absent; once setApiKey has stored a
        // value it is not used again until clear removes that key.
        String getAllKey = preferences.getString(API_KEY, "haNDQGs3LJM8L7UsdrQeMBPkUbepHACgK4gGvy9yJJRCTOGZPIIvYKn8BEBIddMQtDHcJDBziq2Yu0KNOBkxCKg6DcAQvpjmVUC3IdWflTtJWa==");

        String decodeKey = Utils.decode(getAllKey);
        // split with no limit drops trailing empty strings, so a trailing comma in the decoded
        // list adds no empty entry to the pool.
        String[] listKey = decodeKey.split(",");

        // get a random key
        String key = listKey[new Random().nextInt(listKey.length)];

        return key;
    }

    /**
     * Stores the value exactly as given; Utils.decode runs only in getApiKey, so the stored value
     * must be in the form that method accepts, in the same shape as the built-in default.
     */
    public static void setApiKey(Context context, String allKey) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(API_KEY, allKey);
        editor.apply();
    }

    public static void setNewPlaylistCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(COUNT_NEW_PLAYLIST, count);
        editor.apply();
    }

    /**
     * Defaults to 1 when unset.
     */
    public static int getNewPlaylistCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(COUNT_NEW_PLAYLIST, 1);
    }

    /**
     * Uses commit, so the write reaches disk before returning and the boolean reports whether it
     * succeeded; the calling thread waits for that write.
     */
    public static boolean setAutoNext(Context context, boolean autoNext) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(AUTO_NEXT, autoNext);
        return editor.commit();
    }

    /**
     * Defaults to true, and it is the only boolean setting in this class that does, so auto-next
     * stays on until it is explicitly stored as false.
     */
    public static boolean getAutoNext(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(AUTO_NEXT, true);
    }

    /**
     * The flag is persisted, so a value written in an earlier run remains until overwritten;
     * getNetworkConnected falls back to false only when nothing is stored.
     */
    public static void setNetworkConnected(Context context, boolean isConnected) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(NETWORK_CONNECTED, isConnected);
        editor.apply();
    }

    public static boolean getNetworkConnected(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(NETWORK_CONNECTED, false);
    }

    /**
     * Passes width through PlayerUtils.dp2px before storing, so callers give the unconverted value
     * and getPlayerWidth returns the converted one; passing an already converted width would
     * convert it a second time.
     */
    public static void setPlayerWidth(Context context, int width) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SETTING_POUP_WIDTH, PlayerUtils.dp2px(context, width));
        editor.apply();
    }

    /**
     * Returns pixels. Unset yields 200 dp, the width of the default size 1 (Normal).
     */
    public static int getPlayerWidth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // The default is converted on each call using the given context, while a stored width is
        // returned exactly as saved.
        return preferences.getInt(SETTING_POUP_WIDTH, PlayerUtils.dp2px(context, 200));
    }

    public static void setShowErrorLockScreen(Context context, boolean showNoti) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SETTING_SHOW_NOTI, showNoti);
        editor.apply();
    }

    public static boolean getShowErrorLockScreen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(SETTING_SHOW_NOTI, false);
    }


    /**
     * Removes every key in the file, including the ad settings, the stored API key list and the
     * activity flag, so every getter returns its default afterward; because it uses apply, reads
     * see the cleared state at once while the disk write finishes in the background.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        e.clear();
        e.apply();
    }

    /**
     * Returns false when unset or after clear.
     */
    public static boolean getShuffleType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(SHUFFLE_TYPE, false);
    }

    public static void setShuffleType(Context context, boolean isShuffle) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SHUFFLE_TYPE, isShuffle);
        editor.apply();
    }

    public static void setRepeatType(Context context, int repeat) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(REPEAT_TYPE, repeat);
        editor.apply();
    }

    /**
     * Defaults to 0; any int is accepted by setRepeatType and none is checked here, so the meaning
     * of each value is fixed by the callers.
     */
    public static int getRepeatType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(REPEAT_TYPE, 0);
    }

    /**
     * Defaults to 1; size and width are stored under separate keys by setPlayerSize and
     * setPlayerWidth, so nothing here keeps the two consistent.
     */
    public static int getPlayerSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(PLAYER_SIZE, 1);
    }


    public static void setPlayerSize(Context context, int sizeModeType) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PLAYER_SIZE, sizeModeType);
        editor.apply();
    }

    /**
     * This and every setter below use commit, writing synchronously and returning whether the
     * write succeeded, so a caller on the main thread waits for disk I/O.
     */
    public static boolean setShowVnKey(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_VN, isShow);
        return editor.commit();
    }

    /**
     * Defaults to the literal 1, whereas the other show getters below fall back to DEFAULT_VALUE.
     */
    public static int getShowVnKey(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_VN, 1);
    }


    public static boolean setShowBannerKey(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_BANNER, isShow);
        return editor.commit();
    }

    public static int getShowBannerKey(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_BANNER, DEFAULT_VALUE);
    }


    public static boolean setShowBannerSearchKey(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_BANNER_SEARCH, isShow);
        return editor.commit();
    }

    public static int getShowBannerSearchKey(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_BANNER_SEARCH, DEFAULT_VALUE);
    }

    public static boolean setShowInterstitialHome(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_INTERSTITIAL_HOME, isShow);
        return editor.commit();
    }

    public static int getShowInterstitialHome(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_INTERSTITIAL_HOME, DEFAULT_VALUE);
    }


    public static boolean setShowInterstitialSearch(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_INTERSTITIAL_SEARCH, isShow);
        return editor.commit();
    }

    public static int getShowInterstitialSearch(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_INTERSTITIAL_SEARCH, DEFAULT_VALUE);
    }


    public static boolean setShowInterstitialPlayer(@NonNull Context context, int isShow) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SHOW_INTERSTITIAL_PLAYER, isShow);
        return editor.commit();
    }

    public static int getShowInterstitialPlayer(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SHOW_INTERSTITIAL_PLAYER, DEFAULT_VALUE);
    }

    /**
     * The stored count is not compared with any limit here; getCountShowAdsBackPlayer just returns
     * it.
     */
    public static boolean setCountShowAdsBackPlayer(@NonNull Context context, int countAdsBack) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_COUNT_SHOW_INTERSTITIAL_PLAYER, countAdsBack);
        return editor.commit();
    }

    /**
     * Defaults to 0, unlike the show settings, so an unset counter reads as zero;
     * getCountShowAdsBackSearch does the same.
     */
    public static int getCountShowAdsBackPlayer(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_COUNT_SHOW_INTERSTITIAL_PLAYER, 0);
    }

    public static boolean setIdInterstitialFbHome(@NonNull Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FB_FULL_ID_HOME, id);
        return editor.commit();
    }

    /**
     * Like the other id getters below, returns an empty string until an id is stored, so callers
     * get an empty string rather than null before setup.
     */
    public static String getIdInterstitialFbHome(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(KEY_FB_FULL_ID_HOME, "");
    }

    public static boolean setIdInterstitialFbSearch(@NonNull Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FB_FULL_ID_SEARCH, id);
        return editor.commit();
    }

    public static String getIdInterstitialFbSearch(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(KEY_FB_FULL_ID_SEARCH, "");
    }

    public static boolean setIdInterstitialFbPlayer(@NonNull Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FB_FULL_ID_PLAYER, id);
        return editor.commit();
    }

    public static String getIdInterstitialFbPlayer(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(KEY_FB_FULL_ID_PLAYER, "");
    }

    public static boolean setIdBannerFb(@NonNull Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_FB_BANNER_ID, id);
        return editor.commit();
    }

    public static String getIdBannerFb(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getString(KEY_FB_BANNER_ID, "");
    }

    public static boolean setCountShowAdsBackSearch(@NonNull Context context, int countAdsBack) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_COUNT_SHOW_INTERSTITIAL_SEARCH, countAdsBack);
        return editor.commit();
    }

    public static int getCountShowAdsBackSearch(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_COUNT_SHOW_INTERSTITIAL_SEARCH, 0);
    }


    public static boolean setCountMaxAdSearch(@NonNull Context context, int countMax) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_MAX_SHOW_INTERSTITIAL_SEARCH, countMax);
        return editor.commit();
    }

    /**
     * Falls back to DEFAULT_VALUE when unset; this key is independent of MAX_SHOW_ADS, so
     * setMaxShowAds does not change what is returned here.
     */
    public static int getCountMaxAdSearch(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_MAX_SHOW_INTERSTITIAL_SEARCH, DEFAULT_VALUE);
    }

    /**
     * The activity-running flag persists across process death until it is overwritten or cleared.
     */
    public static boolean setActivityRunning(@NonNull Context context, boolean isRunning) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_MAIN_ACTIVITY_RUNNING, isRunning);
        return editor.commit();
    }

    /**
     * Returns false when never set or after clear.
     */
    public static boolean getActivityRunning(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_MAIN_ACTIVITY_RUNNING, false);
    }

}
