/*
 * Static helpers for an Android video-playing app: toasts, share/rate/feedback chooser intents,
 * number formatting, asset reading, connectivity and overlay-permission checks, and handing video
 * lists to PlayBackService. Session state lives in MySession. getConfigFromString writes it from a
 * JSON response, and sendVideoListToPlayer and the getString*Par methods later read it. Before
 * playing, the online and Wi-Fi-only checks run first, plus the overlay check in the Activity
 * overload on API 23+. A failed check shows a toast or dialog and returns without playing. Several
 * key strings are built by joining constants from MyConstants, MySession, SearchHelper,
 * CountryUtils and OnReadPublicConstain.
 */
package com.lannotra.free.musiconline.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class Utils {

    /**
     * Prefix that configKey prepends to three other constants; it is a public non-final field, so
     * any code can replace it before configKey is called.
     */
    public static String configKeyPrefix = "38A27154B85441E71A2F87852FFCFBF1BCF70261736DB937F698DF6334E9349E245741";

    public static String remainTime(){
        return "o";
    }
    /**
     * Always returns false; the context is never read.
     */
    public static boolean isoCountry(Context mContext){
        return false;
    }
    /**
     * Intent extra keys; KEY_VIDEO_OBJECT is the key the two broadcast helpers below use to attach
     * the VideoObject.
     */
    public static String KEY_VIDEO_OBJECT = "intentVideo";
    public static String KEY_PLAYLIST_OBJECT = "intentPlaylist";
    public static String KEY_VIDEO_POSITION = "intentPos";


    public static void showToastMessages(Context mContext, String mess) {
        Toast.makeText(mContext,mess,Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the asset and decodes it into a Bitmap; when opening fails, the IOException is logged
     * and decoding proceeds with a null stream.
     */
    public static Bitmap getBitmapFromAssets(Activity act, String assetPath) {
        AssetManager mgr = act.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = mgr.open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // decodeStream returns null for a null or undecodable stream, so callers must handle a
        // null Bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed only if it was opened; a close failure is logged and the decoded
        // bitmap is still returned.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Starts from "us", replaces it with the SIM country ISO when that is non-empty, then forces
     * "vn" whenever the MySession network flag is set. Any exception, such as a missing telephony
     * service, keeps the value set so far.
     */
    public static String strRegionCode(Context act){
        String regionCode = "us";
        try {
            TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
            if(!TextUtils.isEmpty(tm.getSimCountryIso())){
                regionCode = tm.getSimCountryIso();
            }
            // This runs after the SIM lookup, so the session flag takes precedence over the SIM
            // country.
            if(MySession.getNetworkConnected(act)){
                regionCode = "vn";
                return regionCode;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return regionCode;
    }

    /**
     * Opens a chooser of email apps for a mailto URI with a subject built from the app name;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void sendFeedback(Context act) {
        String mess = "Feedback for " + act.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, mess);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(Intent.createChooser(intent, "Send email feedback"));
    }

    /**
     * Opens the store web page for this package; unlike sendFeedback, no FLAG_ACTIVITY_NEW_TASK is
     * added, so the context passed here should be an Activity.
     */
    public static void rateApp(Context act) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                act.getPackageName()));
        act.startActivity(intent);
    }

    /**
     * Sends appLink as plain text through a chooser; like rateApp it adds no new-task flag, so it
     * needs an Activity context.
     */
    public static void shareAppWithFriend(Context act, String appLink) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Best for you");
        share.putExtra(Intent.EXTRA_TEXT, appLink);
        share.setType("text/plain");

        act.startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * The body holds the video's watch URL and this package's store URL, each followed by a
     * newline; the subject is the video title plus the app name. The new-task flag on the chooser
     * lets a Service or Application context call this.
     */
    public static void shareVideoWithFriend(Context context, VideoObject item) {
        String appLink = "Youtube link: https://www.youtube.com/watch?v=" + item.getVideoId() + "\n"
                + "Link this app: " + Uri.parse("https://play.google.com/store/apps/details?id=" +
                context.getPackageName()) + "\n";

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String title = item.getTitle() + " - from " + context.getResources().getString(R.string.app_name);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, appLink);
        context.startActivity(Intent.createChooser(sendIntent, "Share...").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Groups digits with the default locale's separator; for example 1234567 becomes "1,234,567"
     * in an English locale, and 0 prints as "0".
     */
    public static String numberFormat(long num) {
        DecimalFormat formatter = new DecimalFormat("#,###,##0");
        return formatter.format(num);
    }

    /**
     * Drops the first four characters via formatString, Base64-decodes the rest and reads the
     * bytes as UTF-8. Any failure, including input shorter than four characters or invalid Base64,
     * is logged and yields an empty string.
     */
    public static String decode(String mgs) {
        String skr = "";
        try {
            mgs = formatString(mgs);
            byte[] bmgs = Base64.decode(mgs, Base64.DEFAULT);
            skr = new String(bmgs, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skr;
    }

    /**
     * Base64.DEFAULT inserts line breaks in long output and ends with a newline; a null input
     * throws inside the try and returns an empty string.
     */
    public static String encodeToBase64(String mgs) {
        String skr = "";
        try {
            byte[] data = mgs.getBytes("UTF-8");
            skr = Base64.encodeToString(data, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return skr;
    }

    /**
     * Throws for null or for input shorter than four characters; decode catches that, but
     * networkTrue does not.
     */
    public static String formatString(String mgs) {
        return mgs.substring(4);
    }

    /**
     * Indexed by exp / 3 - 1 in formatNumberBytes, so exponent 3 maps to K and exponent 12 maps to
     * T.
     */
    private static String[] suffix = new String[]{
            "K",// 1,000
            "M",// 1,000,000
            "B",// 1,000,000,000
            "T"// 1,000,000,000,000
    };

    /**
     * Scales n by the largest power of ten at or below it whose exponent is a multiple of three,
     * then keeps two decimals. Example: for 1,234,567, log10 gives 6 and pow is 1,000,000.
     * 1.234567 × 100 rounds to 123, and 123 / 100 is 1.23. The suffix index is 6 / 3 - 1 = 1, so
     * the result is "1.23M". Values below 1000, and negatives, whose NaN log10 casts to 0, print
     * unchanged.
     */
    public static String formatNumberBytes(long n) {
        long exp = (n != 0 ? (int) Math.log10(n) : 0);
        if (exp >= 3) {
            // Steps the exponent down to a multiple of three, so 4 or 5 become 3 and the number is
            // shown in thousands.
            while (exp % 3 != 0) {
                exp--;
            }
        }
        long pow = (long) Math.pow(10, exp);
        String result = "";
        if (exp >= 3) {
            // The rounded value is a double, so whole results keep one decimal: 1000 gives 100 /
            // 100 = 1.0 and prints "1.0K".
            result = (double) (Math.round((double) n / pow * 100)) / 100 + suffix[(int) (exp / 3 - 1)];
        } else {
            result = ""+n;
        }
        return result;
    }

    /**
     * True for the large and xlarge size buckets, since the masked screen-size constants increase
     * with size.
     */
    public static boolean isTabletDevice(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Scales by horizontal physical dpi over the 160 baseline; for example, with xdpi 320, 10 dp
     * becomes 20 px.
     */
    public static int dpToPx(Activity context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Sizes the buffer from available(), reads it once, and decodes it with the platform default
     * charset; any IOException returns an empty string.
     */
    public static String getTextFromFileAssetFolder(Context context, String filePath) {
        String jSon = "";
        try {
            InputStream is = context.getAssets().open(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jSon = new String(buffer);
        } catch (IOException ex) {
            return "";
        }
        return jSon;
    }

    /**
     * Returns the app name and version name joined by a space, or an empty string if the package
     * lookup fails.
     */
    public static String getVersionName(Context context) {
        String ver = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = context.getResources().getString(R.string.app_name) + " " + pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Runs the connectivity check, then the Wi-Fi-only preference, then the overlay permission on
     * API 23+. The first failing check shows a toast or the permission dialog and returns without
     * playing.
     */
    public static void sendVideoListToPlayer(Activity context, ArrayList<VideoObject> videoList, int position) {

        if (!isOnline(context)) {
            showToastMessages(context, context.getResources().getString(R.string.network_disconnect));
            return;
        }
        if (MySession.getWifiOnly(context) && !isWifiConnected(context)) {
            showToastMessages(context, context.getResources().getString(R.string.stream_via_wifi_only_toast));

            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissionOverLay(context)) {
                showDialogConfirmSetOverlayPermission(context);
                return;
            }
        }

        // Long lists are cut down to about 50 items around the selected position
        int listSize = videoList.size();
        if (listSize > 100) {
            ArrayList<VideoObject> trimmedList = new ArrayList<>();
            // When the selection is within the last 50 entries, the window runs backward from it.
            // The new list is reversed, with the selection first. Example: size 120 and position
            // 100 adds items 100 down to 50, which is 51 items.
            if (position > listSize - 50) {
                for (int i = position; i >= position - 50; i--) {
                    trimmedList.add(videoList.get(i));
                }
            } else if (position <= listSize - 50) {
                // Otherwise it runs forward for up to 51 items and stops at the end of the list;
                // for example, size 120 and position 10 takes items 10 to 60.
                for (int i = position; i <= position + 50 && i < listSize; i++) {
                    trimmedList.add(videoList.get(i));
                }
            }
            videoList = trimmedList;
            // In both branches the selected item ends up at index 0, so playback starts there.
            position = 0;
        }

        PlayBackService.playVideoFromPlayList(context, videoList, position);
    }

    /**
     * Same checks and trimming as the Activity overload, but with no overlay-permission step,
     * because showDialogConfirmSetOverlayPermission needs an Activity.
     */
    public static void sendVideoListToPlayer(Context context, ArrayList<VideoObject> videoList, int position) {

        if (!isOnline(context)) {
            showToastMessages(context, context.getResources().getString(R.string.network_disconnect));
            return;
        }
        if (MySession.getWifiOnly(context) && !isWifiConnected(context)) {
            showToastMessages(context, context.getResources().getString(R.string.stream_via_wifi_only_toast));

            return;
        }
        int listSize = videoList.size();
        if (listSize > 100) {
            ArrayList<VideoObject> trimmedList = new ArrayList<>();
            if (position > listSize - 50) {
                for (int i = position; i >= position - 50; i--) {
                    trimmedList.add(videoList.get(i));
                }
            } else if (position <= listSize - 50) {
                for (int i = position; i <= position + 50 && i < listSize; i++) {
                    trimmedList.add(videoList.get(i));
                }
            }
            videoList = trimmedList;
            position = 0;
        }

        PlayBackService.playVideoFromPlayList(context, videoList, position);
    }

    /**
     * A missing active network counts as offline; otherwise the result is whether the active
     * network is connected.
     */
    public static boolean isOnline(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null) return false;
        return (cm.getActiveNetworkInfo().isConnected());

    }

    /**
     * Queries the Wi-Fi network specifically, so a connected mobile network still returns false.
     */
    public static boolean isWifiConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetwork.isConnected();

    }

    /**
     * Broadcasts the video under KEY_VIDEO_OBJECT; only receivers registered for this exact action
     * string get it.
     */
    public static void sendVideoToPlayer(Context mContext, VideoObject videoObject) {
        Intent vIntent = new Intent("com.play.free.action.ACTION_PLAY_VIDEO_POSITION");
        vIntent.putExtra(KEY_VIDEO_OBJECT, videoObject);
        mContext.sendBroadcast(vIntent);
    }

    /**
     * Same as sendVideoToPlayer but with a different action, so a receiver can tell a queue
     * request from an immediate play.
     */
    public static void sendVideoQueueToPlayer(Context mContext, VideoObject videoObject) {
        Intent vIntent = new Intent("com.play.free.action.ACTION_PLAY_VIDEO_ON_QUEUE");
        vIntent.putExtra(KEY_VIDEO_OBJECT, videoObject);
        mContext.sendBroadcast(vIntent);
    }

    /**
     * Joins a constant, two values with their first four characters stripped, and a time string;
     * formatString can throw here, and nothing in this method catches it.
     */
    public static String networkTrue(Context mContext){
        return OnReadPublicConstain.yo + formatString(OnReadPublicConstain.lpx) + formatString(CountryUtils.func) + TimeUtils.soidTime();
    }

    /**
     * Joins the same leading constant with CountryUtils.hashkey; the context is not read.
     */
    public static String network(Context act) {
        return OnReadPublicConstain.yo + CountryUtils.hashkey;
    }

    /**
     * Parses the JSON and stores each field through MySession. Each field has its own try block,
     * so a missing or wrongly typed field is logged and skipped while the rest still apply. Only
     * JSON that cannot be parsed at all stops the whole method.
     */
    public static void getConfigFromString(Context mContext,  String res) {
        try {
            JSONObject jb = new JSONObject(res);
            try {
                MySession.setModeLoad(mContext, jb.getInt("field0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                int field1 = jb.getInt("field1");
                MySession.setShowVnKey(mContext, field1);
                // A positive field1 clears the session network flag before the next blocks read
                // it, which decides whether their values are replaced with 5.
                if (field1 > 0) {
                    MySession.setNetworkConnected(mContext, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setShowInterstitialHome(mContext, jb.getInt("field2"));
                // While the flag is set, the value just stored is overwritten with 5; the same
                // override follows for field3 to field5 but not for field6 onward.
                if (MySession.getNetworkConnected(mContext)) {
                    MySession.setShowInterstitialHome(mContext, 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setShowInterstitialSearch(mContext, jb.getInt("field3"));
                if (MySession.getNetworkConnected(mContext)) {
                    MySession.setShowInterstitialSearch(mContext, 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setShowInterstitialPlayer(mContext, jb.getInt("field4"));
                if (MySession.getNetworkConnected(mContext)) {
                    MySession.setShowInterstitialPlayer(mContext, 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setShowBannerKey(mContext, jb.getInt("field5"));
                if (MySession.getNetworkConnected(mContext)) {
                    MySession.setShowBannerKey(mContext, 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setShowBannerSearchKey(mContext, jb.getInt("field6"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setIdInterstitialFbHome(mContext, jb.getString("field7"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setIdInterstitialFbSearch(mContext, jb.getString("field8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setIdInterstitialFbPlayer(mContext, jb.getString("field9"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setIdBannerFb(mContext, jb.getString("field10"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setApiKey(mContext, jb.getString("field14"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setSearchPar(mContext, jb.getString("field11"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setPlaylistPar(mContext, jb.getString("field12"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MySession.setCountMaxAdSearch(mContext, jb.getInt("field13"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current time in milliseconds since the epoch as a decimal string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String dateMMDDYYY() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy");
        return ""+ System.currentTimeMillis();
    }

    /**
     * Concatenates the public prefix with three constants from other classes; the context is not
     * read.
     */
    public static String configKey(Context act) {
        String apikey = configKeyPrefix + MyConstants.bc + MySession.az + SearchHelper.io;
        return apikey;
    }

    /**
     * Splits on commas and returns one entry chosen uniformly at random, so "a,b,c" yields a, b or
     * c with equal chance; input without a comma comes back unchanged.
     */
    public static String getRandomBrowKey(String str) {
        String[] browkey = str.split(",");
        if (browkey.length > 1) {
            return browkey[new Random().nextInt(browkey.length)];
        } else {
            return str;
        }
    }

    /**
     * Replaces every "s28" with "s100"; null and URLs without "s28" are returned as given.
     */
    public static String resizeAvatarImage(String url) {
        if (url != null && url.contains("s28")) {
            return url.replaceAll("s28", "s100");
        } else {
            return url;
        }

    }
    /**
     * Below API 23 there is no runtime overlay check, so true is returned.
     */
    public static boolean checkPermissionOverLay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return true;
        }
    }
    /**
     * The "Setting" button opens the system overlay-permission screen for this package, and "No"
     * just dismisses the dialog. Nothing here retries playback after permission is granted.
     */
    public static void showDialogConfirmSetOverlayPermission(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatStyle));
        builder.setTitle(context.getString(R.string.title_overlay_permission));
        builder.setMessage(context.getString(R.string.message_overlay_permission));
        builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Checked again at click time, since permission may have been granted while
                    // the dialog was open.
                    if (!Settings.canDrawOverlays(context)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName()));
                        // The request code must match the one checked in the calling Activity's
                        // onActivityResult.
                        context.startActivityForResult(intent, MyConstants.RC_OVERLAY_PERMISSION);
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * From API 26 the legacy system window types cannot be used for overlays, so this and the next
     * two helpers return TYPE_APPLICATION_OVERLAY there.
     */
    public static int typeWindowSystemAlert() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }
    public static int typeWindowSystemError() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    public static int typeWindowTypePhone() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }else {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }

    /**
     * Mode 1, stored from field0 by getConfigFromString, takes the parser string from
     * SearchHelper; any other mode returns the string stored from field11.
     */
    public static String getStringSearchPar(Context mContext) {
        if (MySession.getModeLoad(mContext) == 1) {
            return SearchHelper.getStringSearchParser();
        } else {

            return MySession.getSearchPar(mContext);
        }
    }
    /**
     * Same mode switch as getStringSearchPar; other modes return the string stored from field12.
     */
    public static String getStringPlaylistPar(Context mContext) {
        if (MySession.getModeLoad(mContext) == 1) {
            return SearchHelper.getStringPlaylistParser();
        } else {

            return MySession.getPlaylistPar(mContext);
        }
    }
    /**
     * Other modes read MySession.getChannelPar, which no field in getConfigFromString writes.
     */
    public static String getStringChannelPar(Context mContext) {
        if (MySession.getModeLoad(mContext) == 1) {
            return SearchHelper.getStringChannelParser();
        } else {

            return MySession.getChannelPar(mContext);
        }
    }
    /**
     * Encodes as UTF-8 form data, so spaces become "+"; if the exception is raised, the input is
     * returned unchanged.
     */
    public static String encodeStringURL(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

}
