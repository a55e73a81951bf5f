/*
 * Helpers shared by the playlist tests: they create sample videos, tap tabs, rows, menus and
 * dialogs, and read back what each list shows. Most steps that start background work end by
 * calling settle. settle waits for the app's MyAsyncTask threads and lets their results run on the
 * main looper. Rows are found by title text, so the same lookup works for tab rows (tvName,
 * tvVideos) and video rows (txt_title).
 */
package com.lannotra.free.musiconline.playlists;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.activity.VideoDetailsPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.fragment.MoreFragment;
import com.lannotra.free.musiconline.utils.MyAsyncTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/** Test helper: drives the playlist screens as a user does and reads what their lists show. */
final class Ui {

    private Ui() {
    }

    /**
     * Id a1 gives the title Song a1 and an image URL ending in a1.jpg, the values the tests look
     * for.
     */
    static VideoObject video(String id) {
        VideoObject video = new VideoObject();
        video.setVideoId(id);
        video.setTitle("Song " + id);
        video.setImage("http://127.0.0.1/" + id + ".jpg");
        return video;
    }

    /** Lets the app's MyAsyncTask threads finish and their results reach the main looper. */
    static void settle() throws InterruptedException {
        // Returns only after at least eight passes, and only when no task was alive both before
        // and after the sleep and idle. A task started by a result delivered during the idle is
        // therefore still waited for. After 400 passes, about ten seconds of sleep, it returns
        // anyway without failing.
        for (int i = 0; i < 400; i++) {
            boolean finished = !busy();
            Thread.sleep(25);
            AppRun.idle(150);
            if (i >= 7 && finished && !busy()) {
                return;
            }
        }
    }

    /**
     * Thread.getAllStackTraces lists live threads, and isAlive is checked again because a thread
     * may end between the snapshot and the check.
     */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MyAsyncTask && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the "My playlists" tab and returns its list. */
    static RecyclerView myPlaylists(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navigation_notifications).performClick();
        settle();
        return AppRun.fragment(main, MoreFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /** Each shown row as "title" or, on the tab, "title: count". */
    static List<String> rows(RecyclerView list) {
        // Every position must have a laid-out holder, since findViewHolderForAdapterPosition gives
        // null for rows that are not on screen.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView count = row.findViewById(R.id.tvVideos);
            rows.add(count == null ? text(row, R.id.txt_title) : text(row, R.id.tvName) + ": " + count.getText());
        }
        return rows;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // text gives null where a row lacks the view, and equals on null is false, so one loop
            // serves both layouts.
            if (title.equals(text(row, R.id.tvName)) || title.equals(text(row, R.id.txt_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Opens the row's option menu. */
    static PopupMenu menu(View row) {
        row.findViewById(R.id.ivOption).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void pick(PopupMenu menu, int itemId) {
        // Calls the menu's listener directly, so the popup need not be showing and a hidden item
        // can still be picked.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** Taps a row of the tab and starts the screen it opens. */
    static VideoDetailsPlaylistIdActivity open(MainActivity main, RecyclerView list, String title)
            throws InterruptedException {
        row(list, title).performClick();
        // The click only records the intent on main, and building the activity from that intent is
        // what runs its setup.
        Intent next = shadowOf(main).getNextStartedActivity();
        VideoDetailsPlaylistIdActivity details =
                Robolectric.buildActivity(VideoDetailsPlaylistIdActivity.class, next).setup().get();
        settle();
        return details;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types a name into the latest name dialog and presses its positive button. */
    static AlertDialog enter(String name) throws InterruptedException {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        // settle follows the press so that any save or list reload finishes before the caller
        // checks toasts or rows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return dialog;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
