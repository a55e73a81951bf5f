/*
 * Builds the dialogs for creating, picking and renaming playlists, reading and writing through
 * PlaylistService and VideoService. New playlist ids come from the MySession counter, and each
 * change is announced with the ACTION_REFRESH_PLAYLIST broadcast. Button listeners get empty
 * bodies on the builder and are replaced after show(), so a failed check leaves the dialog open.
 * The text-entry dialogs force the soft keyboard open and hide it on every button path that closes
 * them.
 */
package com.lannotra.free.musiconline.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;

import java.util.ArrayList;

public class DialogUtils {
    /**
     * Shows a dialog for naming a new, empty playlist; for a non-empty name that passes the
     * duplicate check, it stores the playlist, advances the id counter and broadcasts a refresh.
     */
    public static void createNewPlaylist(final Context context){
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final PlaylistService playlistService = new PlaylistService(context);
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatStyle));
        builder.setTitle(context.getResources().getString(R.string.label_create_playlist));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_add_playlist, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setHint("Enter playlist name");
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        builder.setView(view);

        if (imm != null) {
            // Forces the keyboard open so the focused field can be typed into at once. Every close
            // path below, back and outside touches included, hides it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        // These builder listeners do nothing; they exist so the dialog creates the buttons, whose
        // clicks through this route would always dismiss it. The real handlers are attached after
        // show().
        builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(CREATE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = builder.create();
        // Back presses and outside touches cancel the dialog without reaching the button handlers,
        // so the keyboard is hidden here instead.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // The window type must be set before show() adds the window, and it is only changed when
        // Utils.checkPermissionOverLay passes.
        if (Utils.checkPermissionOverLay(context))
            alert.getWindow().setType(Utils.typeWindowSystemAlert());

        // On non-tablets the dialog is centered, and y = -100 moves it 100 pixels up from center;
        // the attributes object is edited in place before show() applies it.
        if (!Utils.isTabletDevice(context)){
            WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.y = -100;
        }
        alert.show();
        // getButton returns null until the dialog is shown, so handlers are attached here. A View
        // listener replaces the default click handling that would dismiss the dialog, so each
        // handler calls dismiss() itself.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is checked and stored. The duplicate check runs before
                // the empty check, and a name of only spaces counts as non-empty for
                // TextUtils.isEmpty.
                if (playlistService.checkPlaylistNameExits(editText.getText().toString())){
                    Utils.showToastMessages(context, "Playlist name was existed. Please enter a new name");
                }else {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        // The id is the current MySession counter, which is incremented only after
                        // the insert: with the counter at 5, the playlist gets id 5 and the
                        // counter becomes 6.
                        playlistModel.setId(MySession.getNewPlaylistCount(context));
                        playlistModel.setTitle(editText.getText().toString());
                        playlistService.insertPlaylist(playlistModel);
                        MySession.setNewPlaylistCount(context, MySession.getNewPlaylistCount(context) + 1);
                        // Receivers registered for this exact action string are told the playlists
                        // changed, so it must match the string they listen for.
                        context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
                        if (imm != null)
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        alert.dismiss();
                    } else {
                        Utils.showToastMessages(context, "Playlist name is null. Please try again!");
                    }
                }
            }
        });
    }

    /**
     * Lets the user put a video into Favorites or an existing playlist, or hand off to
     * dialogCreatePlaylist to make a new playlist holding it.
     */
    public static void showAlertChoosePlaylist(final Context context, final VideoObject video){
        final PlaylistService playlistService = new PlaylistService(context);
        final VideoService videoService = new VideoService(context);
        // The order of this list fixes how a checked row maps back to a playlist when Add is
        // pressed.
        final ArrayList<PlaylistModel> listPlaylist = playlistService.getPlayListsNoWatched();
        // Item 0 is Favorites; the user playlists follow, shifted by one
        String[] items = new String[listPlaylist.size() + 1];
        items[0] = context.getResources().getString(R.string.key_string_favorite);
        for (int i = 0; i < listPlaylist.size(); i++)
            items[i + 1] = listPlaylist.get(i).getTitle();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatStyle));
        builder.setTitle("Choose a Playlist");
        // Row 0 starts checked and the click listener is empty; the choice is read from the list
        // view only when Add is pressed.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            }
        });
        builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton(CREATE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(ADD, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alert = builder.create();
        if (Utils.checkPermissionOverLay(context))
            alert.getWindow().setType(Utils.typeWindowSystemAlert());
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new dialog gets the same video and is shown on its own; dismissing this one
                // afterwards does not close it.
                dialogCreatePlaylist(context, video);
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows above 0 map back by subtracting one, e.g. row 3 adds to
                // listPlaylist.get(2). Row 0, or -1 when nothing is checked, goes to Favorites,
                // and only that branch sends the refresh broadcast.
                int checkedItem = alert.getListView().getCheckedItemPosition();
                if (checkedItem > 0) {
                    videoService.addVideoToPlaylist(video, listPlaylist.get(checkedItem - 1));
                } else {
                    videoService.addVideoToFavorite(video);
                    context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
                }
                alert.dismiss();
            }
        });
    }
    /**
     * Same flow as createNewPlaylist, but after storing the playlist it also adds the given video
     * to it, unless the video id is empty.
     */
    public static void dialogCreatePlaylist(final Context context, final VideoObject video){
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final VideoService videoService = new VideoService(context);
        final PlaylistService playlistService = new PlaylistService(context);
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatStyle));
        builder.setTitle(context.getResources().getString(R.string.label_create_playlist));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_add_playlist, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        editText.setHint("Enter playlist name");
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        builder.setView(view);

        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(CREATE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = builder.create();
        if (Utils.checkPermissionOverLay(context))
            alert.getWindow().setType(Utils.typeWindowSystemAlert());

        if (!Utils.isTabletDevice(context)){
            WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.y = -100;
        }
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlistService.checkPlaylistNameExits(editText.getText().toString())){
                    Utils.showToastMessages(context, "Playlist name was existed. Please enter a new name");
                }else {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        PlaylistModel playlistModel = new PlaylistModel();
                        playlistModel.setId(MySession.getNewPlaylistCount(context));
                        // Concatenating with "" yields the same string as toString().
                        playlistModel.setTitle(editText.getText() + "");
                        playlistService.insertPlaylist(playlistModel);
                        MySession.setNewPlaylistCount(context, MySession.getNewPlaylistCount(context) + 1);
                        // A video with an empty id still gets its playlist created; the playlist
                        // is just left empty.
                        if (!TextUtils.isEmpty(video.getVideoId())) {
                            // playlistModel carries the id just taken from the counter, so the
                            // video is linked to the playlist inserted above.
                            videoService.addVideoToPlaylist(video, playlistModel);
                        }
                        context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
                        if (imm != null)
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        alert.dismiss();
                    } else {
                        Utils.showToastMessages(context, "Playlist name is null. Please try again!");
                    }
                }
            }
        });
    }

    /**
     * Renames the given playlist in place: mPlaylistModel's title is changed before
     * updatePlaylistTitle stores it, so the caller's object holds the new name afterwards.
     */
    public static void dialogRename(final Context context, final PlaylistModel mPlaylistModel){
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final PlaylistService playlistService = new PlaylistService(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rename playlist");

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_add_playlist, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        // The field is prefilled with the current title, with the cursor at its end, so editing
        // starts from the existing name.
        editText.setText(mPlaylistModel.getTitle());
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        builder.setView(view);

        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        builder.setNegativeButton(CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(RENAME, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alert = builder.create();
        if (Utils.checkPermissionOverLay(context))
            alert.getWindow().setType(Utils.typeWindowSystemAlert());

        if (!Utils.isTabletDevice(context)){
            WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.y = -100;
        }
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                alert.dismiss();
            }
        });
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the create dialogs, the name is only checked for emptiness before it is
                // stored.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    mPlaylistModel.setTitle(editText.getText().toString());
                    playlistService.updatePlaylistTitle(mPlaylistModel);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
                    alert.dismiss();
                } else {
                    Utils.showToastMessages(context, "Playlist name is null. Please try again!");
                }
            }
        });
    }

    /**
     * Button labels are public and non-final and are read when each builder is set up, so a change
     * only affects dialogs built afterwards.
     */
    public static String CREATE = "Create";
    public static String CANCEL = "Cancel";
    public static String ADD = "Add";
    public static String RENAME = "Rename";
}
