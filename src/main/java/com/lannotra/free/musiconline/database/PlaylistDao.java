/*
 * Persists user playlists (id, title, thumbnail, video count) in one table keyed by an
 * autoincrement column. Reads map rows to PlaylistModel objects, and each update changes a single
 * column by playlist id. Deleting a playlist also clears its rows in the link table owned by
 * PlaylistAndVideosDao, so its membership does not outlive it. All queries run on the database
 * passed to the constructor.
 */
package com.lannotra.free.musiconline.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannotra.free.musiconline.object.PlaylistModel;

import java.util.ArrayList;

public class PlaylistDao {
    public static final String TABLE_PLAYLIST = "tablePlaylist";
    private static final String DATABASE_CREATE_TABLE = "Create Table " + TABLE_PLAYLIST + "(" +
            PlaylistDao.KEY_AUTOINCREMENT_ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
            PlaylistDao.PLAYLIST_ID + " " + "integer" + "," +
            PlaylistDao.TITLE + " " + "text" + "," +
            PlaylistDao.IMAGE + " " + "text" + "," +
            PlaylistDao.COUNT_VIDEOS + " " + "integer" + ")";
    /**
     * Only this column is unique; playlistId, title and the other columns may repeat.
     */
    public static final String KEY_AUTOINCREMENT_ID = "auto";
    public static final String PLAYLIST_ID = "playlistId";
    public static final String TITLE = "title";
    public static final String IMAGE = "thumb";

    public static final String COUNT_VIDEOS = "countVideo";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_TABLE);
    }

    private final SQLiteDatabase db;

    public PlaylistDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void deleteMyPlaylistbyPlaylistId(int playlistId) {
        try {
            // Both deletes run in order without a transaction; if the first throws, the second is
            // skipped and the error is printed.
            db.delete(TABLE_PLAYLIST, PLAYLIST_ID + " = " + playlistId, null);
            db.delete(PlaylistAndVideosDao.TABLE_JOIN_PLAYLIST, PLAYLIST_ID + " = " + playlistId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long insert(PlaylistModel playlistModel){
        ContentValues values = new ContentValues();
        // Stores the model's own id in playlistId; the autoincrement key is assigned by SQLite.
        values.put(PlaylistDao.PLAYLIST_ID, playlistModel.getId());
        values.put(PlaylistDao.TITLE, playlistModel.getTitle());
        values.put(PlaylistDao.IMAGE, playlistModel.getImage());
        values.put(PlaylistDao.COUNT_VIDEOS, playlistModel.getCount());
        // Only the autoincrement key is unique, so a playlist id or title already present still
        // gets a new row. The return is the new row id, or -1 on error.
        return db.insertWithOnConflict(TABLE_PLAYLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public ArrayList<PlaylistModel> getPlayLists() {
        Cursor cursor = null;
        ArrayList<PlaylistModel> playlistModels = new ArrayList<>();
        try {
            // Highest playlist id first; on an exception the rows read so far are returned.
            String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST + " ORDER BY " + PlaylistDao.PLAYLIST_ID + " DESC";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PlaylistModel playlistModel = new PlaylistModel();
                    // Each getColumnIndex names a column from the create statement, so the indexes
                    // resolve.
                    playlistModel.setId((cursor.getInt(cursor.getColumnIndex(PlaylistDao.PLAYLIST_ID))));
                    playlistModel.setTitle(cursor.getString(cursor.getColumnIndex(PlaylistDao.TITLE)));
                    playlistModel.setImage(cursor.getString(cursor.getColumnIndex(PlaylistDao.IMAGE)));
                    playlistModel.setCount(cursor.getInt(cursor.getColumnIndex(PlaylistDao.COUNT_VIDEOS)));
                    playlistModels.add(playlistModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closed in finally so the cursor is released even when mapping throws.
            if (null != cursor) {
                cursor.close();
            }
        }
        return playlistModels;
    }

    public ArrayList<PlaylistModel> getPlayListsNoWatched() {
        Cursor cursor = null;
        ArrayList<PlaylistModel> playlistModels = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST
                    + " WHERE " + PLAYLIST_ID + " < 1002" + " ORDER BY " + PlaylistDao.PLAYLIST_ID + " DESC";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PlaylistModel playlistModel = new PlaylistModel();
                    playlistModel.setId((cursor.getInt(cursor.getColumnIndex(PlaylistDao.PLAYLIST_ID))));
                    playlistModel.setTitle(cursor.getString(cursor.getColumnIndex(PlaylistDao.TITLE)));
                    playlistModel.setImage(cursor.getString(cursor.getColumnIndex(PlaylistDao.IMAGE)));
                    playlistModel.setCount(cursor.getInt(cursor.getColumnIndex(PlaylistDao.COUNT_VIDEOS)));
                    playlistModels.add(playlistModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return playlistModels;
    }

    public int updateTitle(PlaylistModel playlistModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlaylistDao.TITLE, playlistModel.getTitle());
        // Matches on playlistId, so every row sharing that id gets the new title. The return is
        // the number of rows changed, 0 when none match.
        return db.update(TABLE_PLAYLIST, contentValues, PlaylistDao.PLAYLIST_ID + " = ?",
                new String[]{String.valueOf(playlistModel.getId())});
    }

    public int updateImage(PlaylistModel playlistModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PlaylistDao.IMAGE, playlistModel.getImage());
        return db.update(TABLE_PLAYLIST, contentValues, PLAYLIST_ID + " = ?",
                new String[]{String.valueOf(playlistModel.getId())});
    }

    public int updateCountVideo(PlaylistModel playlistModel) {
        ContentValues contentValues = new ContentValues();
        // Writes the count as given; nothing here recomputes it from the link table that
        // countPlaylistSize in PlaylistAndVideosDao reads.
        contentValues.put(PlaylistDao.COUNT_VIDEOS, playlistModel.getCount());
        return db.update(TABLE_PLAYLIST, contentValues, PLAYLIST_ID + " = ?",
                new String[]{String.valueOf(playlistModel.getId())});
    }

    public PlaylistModel getPlaylistbyPlaylistId(int playlistId) {
        Cursor cursor = null;
        // A not-found id, or a query that throws, yields this freshly constructed model with no
        // setters called.
        PlaylistModel playlistModel = new PlaylistModel();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_PLAYLIST
                    + " where " + PLAYLIST_ID + " = " + playlistId;
            cursor = db.rawQuery(selectQuery, null);
            // Only the first row is read if several share the id.
            if (cursor.moveToFirst()) {
                playlistModel.setId((cursor.getInt(cursor.getColumnIndex(PlaylistDao.PLAYLIST_ID))));
                playlistModel.setTitle(cursor.getString(cursor.getColumnIndex(PlaylistDao.TITLE)));
                playlistModel.setImage(cursor.getString(cursor.getColumnIndex(PlaylistDao.IMAGE)));
                playlistModel.setCount(cursor.getInt(cursor.getColumnIndex(PlaylistDao.COUNT_VIDEOS)));
                cursor.close();
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return playlistModel;
    }

    /**
     * Exact, case-sensitive title match.
     */
    public boolean checkPlaylistNameExits(String title){
        boolean exits = false;
        // Uses a bound parameter, so quotes in the title need no escaping.
        String query = "SELECT * FROM " + TABLE_PLAYLIST + " where "+ TITLE +" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(title)});
        // A null cursor counts as zero matches.
        int size = (cursor == null ? 0 : cursor.getCount());
        if (size > 0) {
            exits = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exits;
    }

    /**
     * Counts every playlist row, including every id range.
     */
    public int countSizePlaylist() {
        // Fetches all rows just to read their count; the cursor is closed before returning.
        String sql = "SELECT * FROM " + TABLE_PLAYLIST;
        Cursor cursor = db.rawQuery(sql, null);
        int size = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return size;
    }


}
