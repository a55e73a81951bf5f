/*
 * Stores YouTube video metadata in one SQLite table keyed by the video id, and also serves as the
 * store for the favorites and watch-history lists through two integer columns on each row. A row
 * belongs to a list when that column is above zero, and the value itself orders the list, with
 * larger values first. Writers insert whole rows with insertData and afterwards change a single
 * list column with updateFavorite or updateHistory. Readers rebuild VideoObject instances column
 * by column from cursors. Playlist membership lives in the separate tableVPJoiner table, which
 * getVideoByPlaylist joins on the id.
 */
package com.lannotra.free.musiconline.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.utils.MyConstants;

import java.util.ArrayList;

/**
 * Holds no state besides the database handle, so instances are cheap, and the services below
 * create a new one for each call.
 */
public class VideosDao {
    public static final String TABLE_NAME = "tableVideos";
    /**
     * This is the primary key column. Queries use this constant, but CREATE_TABLE spells the same
     * name literally, so both must change together.
     */
    public static final String YOUTUBE_ID = "strId";
    public static final String TITLE = "title";
    public static final String DURATION = "duration";
    public static final String VIEW_COUNT = "viewCount";
    public static final String LIKE = "likecount";
    public static final String DISLIKE = "dislike";
    public static final String PUBLISHER = "publisher";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "thumb";
    /**
     * Favorite ordering value: 0 means the video is not a favorite, and a positive number is its
     * stamp, with the highest listed first.
     */
    public static final String FAVORITE = "favorite";
    /**
     * Watch-history ordering value, with the same meaning as FAVORITE: 0 means absent, and larger
     * values sort first in getVideosHistory.
     */
    public static final String HISTORY = "history";

    /**
     * Duration, counts and list columns are INTEGER, while the id, texts and thumbnail are TEXT.
     * The readers below use matching getInt, getLong and getString calls.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "(strId TEXT PRIMARY KEY,"
                    + TITLE + " TEXT, " + DURATION + " INTEGER, "
                    + VIEW_COUNT + " INTEGER, " + LIKE + " INTEGER, "
                    + DISLIKE + " INTEGER, " + PUBLISHER + " TEXT, "
                    + DESCRIPTION + " TEXT, "
                    + IMAGE + " TEXT, "
                    + FAVORITE + " INTEGER,"
                    + HISTORY + " INTEGER);";

    /**
     * Handle supplied by the caller; this class never opens or closes it.
     */
    private final SQLiteDatabase db;

    public VideosDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Copies every column from the video, including its current favorite and history values, so a
     * new row joins either list at once if that value is positive.
     */
    public long insertData(VideoObject video) {

        ContentValues values = new ContentValues();
        values.put(YOUTUBE_ID, video.getVideoId());
        values.put(TITLE, video.getTitle());
        values.put(DURATION, video.getDuration());
        values.put(VIEW_COUNT, video.getViewCount());
        values.put(LIKE, video.getLikeCount());
        values.put(DISLIKE, video.getDislikeCount());
        values.put(PUBLISHER, video.getPublisher());
        values.put(DESCRIPTION, video.getDescription());
        values.put(IMAGE, video.getImage());
        values.put(FAVORITE, video.getFavorite());
        values.put(HISTORY, video.getHistory());

        // With CONFLICT_IGNORE, an existing row with the same id is left untouched and -1 is
        // returned instead of throwing. Use the update methods to change a stored row.
        return db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Static so the table can be created before any instance exists. Plain CREATE TABLE fails if
     * the table is already there, so this belongs only on a fresh database.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Returns favorites with the highest FAVORITE value first. Any exception is swallowed, and the
     * list built up to that point is returned, possibly empty.
     */
    public ArrayList<VideoObject> getVideosFavorites() {
        ArrayList<VideoObject> videos = new ArrayList<>();
        Cursor cs = null;
        try {
            String selectQuery = "SELECT * FROM "
                    + TABLE_NAME + " WHERE " + FAVORITE + " > 0 ORDER BY " + FAVORITE + " DESC";

            cs = db.rawQuery(selectQuery, null);

            // moveToFirst is false on an empty result, which skips the do-while. Without this
            // check, the loop would read from an invalid cursor position.
            if (cs.moveToFirst()) {
                do {
                    VideoObject videoObject = new VideoObject();
                    videoObject.setVideoId(cs.getString(cs.getColumnIndex(YOUTUBE_ID)));
                    videoObject.setTitle(cs.getString(cs.getColumnIndex(TITLE)));
                    videoObject.setDuration(cs.getInt(cs.getColumnIndex(DURATION)));
                    videoObject.setViewCount(cs.getLong(cs.getColumnIndex(VIEW_COUNT)));
                    videoObject.setLikeCount(cs.getLong(cs.getColumnIndex(LIKE)));
                    videoObject.setDislikeCount(cs.getLong(cs.getColumnIndex(DISLIKE)));
                    videoObject.setPublisher(cs.getString(cs.getColumnIndex(PUBLISHER)));
                    videoObject.setDescription(cs.getString(cs.getColumnIndex(DESCRIPTION)));
                    videoObject.setImage(cs.getString(cs.getColumnIndex(IMAGE)));
                    videoObject.setFavorite(cs.getInt(cs.getColumnIndex(FAVORITE)));
                    videoObject.setHistory(cs.getInt(cs.getColumnIndex(HISTORY)));
                    // Tags each result with the favorites list constant so callers can tell which
                    // list the video came from.
                    videoObject.setPlaylistLocalId(MyConstants.ID_FAVORITE);

                    videos.add(videoObject);
                } while (cs.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (cs != null) {
                cs.close();
            }
        }
        return videos;
    }

    /**
     * Same as getVideosFavorites but over HISTORY: rows above zero, largest value first.
     */
    public ArrayList<VideoObject> getVideosHistory() {
        ArrayList<VideoObject> videos = new ArrayList<>();
        Cursor cs = null;
        try {
            String selectQuery = "SELECT * FROM "
                    + TABLE_NAME + " WHERE " + HISTORY + " > 0 ORDER BY " + HISTORY + " DESC";

            cs = db.rawQuery(selectQuery, null);

            if (cs.moveToFirst()) {
                do {
                    VideoObject videoObject = new VideoObject();
                    videoObject.setVideoId(cs.getString(cs.getColumnIndex(YOUTUBE_ID)));
                    videoObject.setTitle(cs.getString(cs.getColumnIndex(TITLE)));
                    videoObject.setDuration(cs.getInt(cs.getColumnIndex(DURATION)));
                    videoObject.setViewCount(cs.getLong(cs.getColumnIndex(VIEW_COUNT)));
                    videoObject.setLikeCount(cs.getLong(cs.getColumnIndex(LIKE)));
                    videoObject.setDislikeCount(cs.getLong(cs.getColumnIndex(DISLIKE)));
                    videoObject.setPublisher(cs.getString(cs.getColumnIndex(PUBLISHER)));
                    videoObject.setDescription(cs.getString(cs.getColumnIndex(DESCRIPTION)));
                    videoObject.setImage(cs.getString(cs.getColumnIndex(IMAGE)));
                    videoObject.setFavorite(cs.getInt(cs.getColumnIndex(FAVORITE)));
                    videoObject.setHistory(cs.getInt(cs.getColumnIndex(HISTORY)));
                    // Tags results with the watched-list constant rather than the favorites one.
                    videoObject.setPlaylistLocalId(MyConstants.ID_WATCHED);

                    videos.add(videoObject);
                } while (cs.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            if (cs != null)
                cs.close();
        }
        return videos;
    }

    /**
     * Writes only HISTORY for the row with this id and returns the number of rows changed. The
     * result is 0 when the video was never inserted, so this never adds a video by itself.
     */
    public int updateHistory(VideoObject videoObject) {
        ContentValues values = new ContentValues();
        values.put(HISTORY, videoObject.getHistory());
        return db.update(TABLE_NAME, values, YOUTUBE_ID + " = ?",
                new String[]{String.valueOf(videoObject.getVideoId())});
    }

    /**
     * Same as updateHistory but for FAVORITE. Writing 0 takes the video off the favorites list
     * without deleting its row.
     */
    public int updateFavorite(VideoObject videoObject) {
        ContentValues values = new ContentValues();
        values.put(FAVORITE, videoObject.getFavorite());
        return db.update(TABLE_NAME, values, YOUTUBE_ID + " = ?",
                new String[]{String.valueOf(videoObject.getVideoId())});
    }

    /**
     * Always returns a VideoObject. When nothing matches, it is a freshly constructed object with
     * no fields set from the table, so callers should check its id rather than test for null.
     */
    public VideoObject getVideosByYouTubeId(String id) {
        VideoObject videoObject = new VideoObject();
        Cursor cs = null;
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + YOUTUBE_ID + " like ?";

            // The id is bound as a parameter but wrapped in % wildcards, so an id of abc also
            // matches a stored xabcy.
            cs = db.rawQuery(selectQuery, new String[]{"%" + id + "%"});

            // Only the first matching row is read. The query has no ORDER BY, so which match that
            // is goes unspecified.
            if (cs.moveToFirst()) {
                videoObject.setVideoId(cs.getString(cs.getColumnIndex(YOUTUBE_ID)));
                videoObject.setTitle(cs.getString(cs.getColumnIndex(TITLE)));
                videoObject.setDuration(cs.getInt(cs.getColumnIndex(DURATION)));
                videoObject.setViewCount(cs.getLong(cs.getColumnIndex(VIEW_COUNT)));
                videoObject.setLikeCount(cs.getLong(cs.getColumnIndex(LIKE)));
                videoObject.setDislikeCount(cs.getLong(cs.getColumnIndex(DISLIKE)));
                videoObject.setPublisher(cs.getString(cs.getColumnIndex(PUBLISHER)));
                videoObject.setDescription(cs.getString(cs.getColumnIndex(DESCRIPTION)));
                videoObject.setImage(cs.getString(cs.getColumnIndex(IMAGE)));
                videoObject.setFavorite(cs.getInt(cs.getColumnIndex(FAVORITE)));
                videoObject.setHistory(cs.getInt(cs.getColumnIndex(HISTORY)));
            }

        } catch (Exception ignored) {
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return videoObject;
    }

    /**
     * Removes the row from the video table only; tableVPJoiner rows are not touched here. Failures
     * are printed, not thrown.
     */
    public void deleteVideo(VideoObject videoObject) {
        try {
            db.delete(TABLE_NAME, YOUTUBE_ID + " = ?", new String[]{String.valueOf(videoObject.getVideoId())});
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Clears the history list by setting HISTORY to 0 on every row (the where clause is null). The
     * rows themselves and their favorite values stay.
     */
    public void deleteAllHistory() {
        ContentValues values = new ContentValues();
        values.put(HISTORY, 0);
        try {
            db.update(TABLE_NAME, values, null,
                    null);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    /**
     * Favorites counterpart: every FAVORITE becomes 0, while history values and playlist links
     * remain.
     */
    public void deleteAllFavorite() {
        ContentValues values = new ContentValues();
        values.put(FAVORITE, 0);
        try {
            db.update(TABLE_NAME, values, null,
                    null);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }


    /**
     * Lists the videos linked to a playlist through tableVPJoiner. There is no ORDER BY, so
     * results come in whatever order SQLite returns.
     */
    public ArrayList<VideoObject> getVideoByPlaylist(PlaylistModel playlistModel) {
        ArrayList<VideoObject> videos = new ArrayList<>();
        Cursor cs = null;
        try {
            // The playlist id is concatenated rather than bound. Joined rows also carry
            // tableVPJoiner's columns, but only the video columns are read, by name.
            String selectQuery = "SELECT * FROM "
                    + TABLE_NAME
                    + " INNER JOIN tableVPJoiner"
                    + " ON " + YOUTUBE_ID + " = videoId"
                    + " WHERE playlistId = " + playlistModel.getId();

            cs = db.rawQuery(selectQuery, null);

            if (cs.moveToFirst()) {
                do {
                    VideoObject videoObject = new VideoObject();
                    videoObject.setVideoId(cs.getString(cs.getColumnIndex(YOUTUBE_ID)));
                    videoObject.setTitle(cs.getString(cs.getColumnIndex(TITLE)));
                    videoObject.setDuration(cs.getInt(cs.getColumnIndex(DURATION)));
                    videoObject.setViewCount(cs.getLong(cs.getColumnIndex(VIEW_COUNT)));
                    videoObject.setLikeCount(cs.getLong(cs.getColumnIndex(LIKE)));
                    videoObject.setDislikeCount(cs.getLong(cs.getColumnIndex(DISLIKE)));
                    videoObject.setPublisher(cs.getString(cs.getColumnIndex(PUBLISHER)));
                    videoObject.setDescription(cs.getString(cs.getColumnIndex(DESCRIPTION)));
                    videoObject.setImage(cs.getString(cs.getColumnIndex(IMAGE)));
                    videoObject.setFavorite(cs.getInt(cs.getColumnIndex(FAVORITE)));
                    videoObject.setHistory(cs.getInt(cs.getColumnIndex(HISTORY)));
                    // Stamps each video with the id of the playlist it was loaded for.
                    videoObject.setPlaylistLocalId(playlistModel.getId());

                    videos.add(videoObject);
                } while (cs.moveToNext());
            }

        } catch (Exception ignored) {
        } finally {
            if (cs != null)
                cs.close();
        }
        return videos;
    }

    /**
     * Same substring LIKE match as getVideosByYouTubeId, so a partial id also counts as existing.
     */
    public boolean checkVideoExits(String id) {
        int count = 0;
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + YOUTUBE_ID + " like ?";
        // getCount reports the number of matching rows, so any count above zero means a match was
        // found.
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + id + "%"});
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count > 0;
    }

    /**
     * Uses the same filter as getVideosHistory, so the count equals that list's size; the ORDER BY
     * does not affect it.
     */
    public int countVideoHistory() {
        String selectQuery = "SELECT * FROM "
                + TABLE_NAME + " WHERE " + HISTORY + " > 0 ORDER BY " + HISTORY + " DESC";

        Cursor c = db.rawQuery(selectQuery, null);
        int count = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return count;
    }

    /**
     * Favorites counterpart, matching the filter in getVideosFavorites.
     */
    public int countVideoFavorite() {
        String selectQuery = "SELECT * FROM "
                + TABLE_NAME + " WHERE " + FAVORITE + " > 0 ORDER BY " + FAVORITE + " DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        int count = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return count;
    }
}
