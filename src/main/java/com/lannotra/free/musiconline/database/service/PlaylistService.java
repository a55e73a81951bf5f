/*
 * Thin layer over PlaylistDao. Every method opens the database through CreateDatabase.open with
 * the stored context, builds a fresh DAO and forwards a single call, keeping no other state. Only
 * insertPlaylist sits between CreateDatabase's begin and end transaction calls, and only
 * updatePlaylistTitle does anything beyond the database: it shows a toast.
 */
package com.lannotra.free.musiconline.database.service;

import android.content.Context;

import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.PlaylistDao;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

public class PlaylistService {
    /**
     * Used to open the database and, in updatePlaylistTitle, to show a toast, so it has to stay
     * valid for as long as the service is used.
     */
    private Context context;

    public PlaylistService(Context context) {
        this.context = context;
    }

    public void insertPlaylist(PlaylistModel playlistModel) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        // The insert runs between CreateDatabase's begin and end calls. Any further writes meant
        // to be grouped with it belong inside this pair.
        CreateDatabase.beginTransaction();
        playlistDao.insert(playlistModel);
        CreateDatabase.endTransaction();
    }

    public void deletePlaylist(PlaylistModel playlistModel) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        // Only the id is passed on; the rest of the model plays no part in the delete.
        playlistDao.deleteMyPlaylistbyPlaylistId(playlistModel.getId());
    }

    public void updatePlaylistTitle(PlaylistModel playlistModel) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        playlistDao.updateTitle(playlistModel);
        // The toast is shown after updateTitle returns, so call this from a thread where toasts
        // can be shown, such as the main thread.
        Utils.showToastMessages(context, "Rename successful");
    }

    public void updateImage(PlaylistModel playlistModel) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        playlistDao.updateImage(playlistModel);
    }

    public void updateCountVideo(PlaylistModel playlistModel) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        playlistDao.updateCountVideo(playlistModel);
    }

    public ArrayList<PlaylistModel> getAllPlaylistLocals() {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        return playlistDao.getPlayLists();
    }

    public ArrayList<PlaylistModel> getPlayListsNoWatched() {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        return playlistDao.getPlayListsNoWatched();
    }

    public PlaylistModel getPlaylistbyPlaylistId(int playlistId) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        return playlistDao.getPlaylistbyPlaylistId(playlistId);
    }

    public boolean checkPlaylistNameExits(String name) {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        return playlistDao.checkPlaylistNameExits(name);
    }

    /**
     * Passes the DAO's count straight through, with no caching.
     */
    public int countSizePlaylist() {
        PlaylistDao playlistDao = new PlaylistDao(CreateDatabase.open(context));
        return playlistDao.countSizePlaylist();
    }
}
