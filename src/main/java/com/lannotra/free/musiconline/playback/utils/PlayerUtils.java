/*
 * Static helpers for the player: intent action and extra keys, a connectivity check, dp/px and
 * 16:9 size math, screen and navigation-bar sizes, and the dialog that picks the mini player size.
 * The dialog saves the chosen index in MySession and turns it into a width in dp through
 * setPlayerMiniWidth. It then broadcasts CHANGE_MINI_PLAYER_SIZE so receivers can reread the
 * session.
 */
package com.lannotra.free.musiconline.playback.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.playback.adapter.ItemChoicePlaylistAdapter;
import com.lannotra.free.musiconline.utils.MySession;

public class PlayerUtils {

    public static final String VIDEO_LIST = "VIDEO_LIST";
    public static final String VIDEO_POS = "VIDEO_POS";
    public static final String ACTION_PLAY = "com.play.free.action.ACTION_PLAY";
    public static final String ACTION_CHANGE = "com.play.free.action.ACTION_CHANGE";
    public static final String ACTION_CLOSE = "com.play.free.action.ACTION_CLOSE";
    public static final String ACTION_ZOOM = "com.play.free.action.ACTION_ZOOM";
    public static final String ACTION_COLLAPSE = "com.play.free.action.ACTION_COLLAPSE";
    public static final String CHANGE_MINI_PLAYER_SIZE = "com.play.free.action.CHANGE_MINI_PLAYER_SIZE";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return netInfo != null
                && netInfo.isConnected();
    }

    public static int dp2px(Context context, int dp) {
        // densityDpi / 160 is pixels per dp, so at 480 dpi, 10 dp becomes 30 px; the cast drops
        // any fraction.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static float px2dp(Context context, float px) {
        // This is the inverse of dp2px without rounding: 1080 px at 480 dpi gives 360 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static int heightFor16By9(int width) {
        // Integer math truncates: a width of 1920 gives 1080, and a width of 100 gives 56 rather
        // than 56.25.
        return width * 9 / 16;
    }

    public static int getWidthScreen(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeightScreen(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getNavigationBarHeight(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        // getIdentifier returns 0 when the platform has no such dimension.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        int navigationBarHeight = 0;
        // Returns 0 when the dimension is missing or the device has a permanent menu key.
        if (id > 0 && !hasMenuKey) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(id);
        }

        return navigationBarHeight;
    }

    public static void showDialogChoosePlayerSize(final Activity context) {
        // This is the size active before the dialog opened; Cancel restores it.
        final int oldItemCheck = MySession.getPlayerSize(context);
        // The index of each label is the value saved as the player size and mapped to a width by
        // setPlayerMiniWidth.
        final String[] listSize = {"Small", "Normal", "Medium", "Large", "Max width"};

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatStyle));
        ListView listView = new ListView(context);
        listView.setDividerHeight(0);

        final ItemChoicePlaylistAdapter adapter = new ItemChoicePlaylistAdapter(context, listSize);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap takes effect at once: the index is saved, the width is recomputed and
                // the broadcast is sent, so the player resizes while the dialog is still open.
                adapter.setPosition(i);

                MySession.setPlayerSize(context, i);
                setPlayerMiniWidth(context, i);
                context.sendBroadcast(new Intent(PlayerUtils.CHANGE_MINI_PLAYER_SIZE));
            }
        });

        // This only sets the ListView's own choice state; the adapter's check marks come from the
        // session value.
        listView.setItemChecked(oldItemCheck, true);

        builder.setView(listView);
        builder.setTitle("Choose the size of the popup player");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // restore the size that was active before the dialog opened
                MySession.setPlayerSize(context, oldItemCheck);
                setPlayerMiniWidth(context, oldItemCheck);

                context.sendBroadcast(new Intent(PlayerUtils.CHANGE_MINI_PLAYER_SIZE));
            }
        });
        // Ok only dismisses, which keeps whatever the last tap saved.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // This rebinds the rows against the current session value before the dialog is shown.
        adapter.setPosition(MySession.getPlayerSize(context));
        builder.create().show();
    }

    private static void setPlayerMiniWidth(Activity context, int pos) {
        int width = getWidthScreen(context);
        int dpWidth = 0;
        // At 1080 px wide and 480 dpi: index 2 gives 720 px, or 240 dp; index 3 gives 810 px, or
        // 270 dp; index 4 gives 360 dp. Indexes 0 and 1 are fixed at 175 and 200 dp whatever the
        // screen size, and any other index saves 0.
        if (pos == 0)
            dpWidth = 175;
        else if (pos == 1)
            dpWidth = 200;
        else if (pos == 2)
            dpWidth = (int) px2dp(context, (float) width * 2 / 3);
        else if (pos == 3)
            dpWidth = (int) px2dp(context, (float) width * 3 / 4);
        else if (pos == 4)
            dpWidth = (int) px2dp(context, width);

        MySession.setPlayerWidth(context, dpWidth);
    }
}
