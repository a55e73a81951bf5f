/*
 * Stores playlist membership as (playlist id, video id) rows in a link table that has no key. It
 * offers an insert that skips duplicates, deletes, an existence check and a per-playlist count.
 * Each method runs on the database handed to the constructor, and the table is created by onCreate
 * when the helper builds the file.
 */
package com.lannotra.free.musiconline.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannotra.free.musiconline.object.PlaylistAndVideo;

public class PlaylistAndVideosDao {
    public static final String TABLE_JOIN_PLAYLIST = "tableVPJoiner";
    private static final String DATABASE_CREATE_TABLE = "Create Table " + TABLE_JOIN_PLAYLIST + "(" +
            PlaylistAndVideosDao.PLAYLIST_ID + " " + "integer" + "," +
            PlaylistAndVideosDao.VIDEO_ID + " " + "text" +
            ")";

    public static final String PLAYLIST_ID = "playlistId";
    public static final String VIDEO_ID = "videoId";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_TABLE);
    }

    private final SQLiteDatabase db;

    public PlaylistAndVideosDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void insert(PlaylistAndVideo playlistAndVideo) {
        // The SELECT yields one (playlist id, video id) row only when no identical pair exists, so
        // repeat inserts add nothing; e.g. inserting playlist 3 with video abc twice leaves one
        // row.
        String sql = "INSERT INTO " + TABLE_JOIN_PLAYLIST + " SELECT " + playlistAndVideo.getPlaylistId() + ", ?" +
                " WHERE NOT EXISTS(SELECT * FROM " + TABLE_JOIN_PLAYLIST + " WHERE " + PLAYLIST_ID + " = " + playlistAndVideo.getPlaylistId() + " AND " + VIDEO_ID + " = ?)";
        String videoId = String.valueOf(playlistAndVideo.getVideoId());
        // The same video id fills both placeholders: the inserted value and the duplicate check.
        db.execSQL(sql, new Object[]{videoId, videoId});
    }

    public void deleteVideoFromPlaylist(PlaylistAndVideo playlistAndVideo) {
        try {
            // Removes the matching pair; errors are printed, not thrown.
            db.delete(TABLE_JOIN_PLAYLIST, PLAYLIST_ID + " = " + playlistAndVideo.getPlaylistId() + " AND " + VIDEO_ID + " = ?",
                    new String[]{String.valueOf(playlistAndVideo.getVideoId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllVideoFromPlaylist(int playlistId) {
        try {
            // Removes every link row for the playlist; failures are silently ignored.
            db.delete(TABLE_JOIN_PLAYLIST, PLAYLIST_ID + " = " + playlistId, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * True when at least one row matches both the playlist id and the video id.
     */
    public boolean isCheckVideoExits(PlaylistAndVideo playlistAndVideo) {
        boolean result = false;
        String sql = "SELECT * FROM " + TABLE_JOIN_PLAYLIST + " WHERE " + PLAYLIST_ID + " = " + playlistAndVideo.getPlaylistId() + " AND " + VIDEO_ID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(playlistAndVideo.getVideoId())});
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public int countPlaylistSize(int playlistId) {
        int size = 0;
        // Counts by fetching every matching row and reading the cursor count, giving zero when
        // there are none.
        String sql = "SELECT * FROM " + TABLE_JOIN_PLAYLIST + " WHERE " + PLAYLIST_ID + " = " + playlistId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            size = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return size;
    }
}
