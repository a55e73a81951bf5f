/*
 * Keeps search keywords in a table whose autoincrement id records insertion order, so getAllSearch
 * can list them newest first. Inserts do not check for repeats. checkStringExisted lets a caller
 * test a keyword before inserting, and deleteRow removes every row with that text.
 */
package com.lannotra.free.musiconline.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchHistoryDao {
    public static final String TABLE_SEARCH_HISTORY = "searchHistory";
    private static final String DATABASE_CREATE_TABLE = "Create Table " + TABLE_SEARCH_HISTORY + "(" +
            SearchHistoryDao.ID + " " + "INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
            SearchHistoryDao.VALUES + " " + "text" +
            ")";

    public static final String ID = "idAu";
    public static final String VALUES = "valueString";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_TABLE);
    }

    private final SQLiteDatabase db;


    public SearchHistoryDao(SQLiteDatabase db) {
        this.db = db;
    }

    public long insert(String value) {
        ContentValues values = new ContentValues();
        values.put(SearchHistoryDao.VALUES, value);
        // Only idAu is unique, so CONFLICT_IGNORE does not skip a repeated keyword. The return is
        // the new row id, or -1 on error.
        return db.insertWithOnConflict(TABLE_SEARCH_HISTORY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteRow(String value) {
        try {
            // String.valueOf turns a null value into the text null, so that word is what gets
            // matched.
            db.delete(TABLE_SEARCH_HISTORY, VALUES + " = ?", new String[]{String.valueOf(value)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkStringExisted(String keyword) {
        boolean exits = false;
        String query = "SELECT * FROM " + TABLE_SEARCH_HISTORY + " WHERE " + VALUES + " = ?";
        // Same null handling as deleteRow: a null keyword is looked up as the text null.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(keyword)});
        int size = (cursor == null ? 0 : cursor.getCount());
        if (size > 0) {
            exits = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exits;
    }

    public ArrayList<String> getAllSearch() {
        ArrayList<String> searchValues = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Descending idAu puts the latest insert first; e.g. inserting a, then b yields [b,
            // a].
            String selectQuery = "SELECT * FROM " + TABLE_SEARCH_HISTORY + " ORDER BY " + ID + " DESC";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    String keyWord = (cursor.getString(cursor.getColumnIndex(SearchHistoryDao.VALUES)));
                    searchValues.add(keyWord);
                } while (cursor.moveToNext());
            }
        } catch (Exception ignored) {
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return searchValues;
    }

    public void deleteAll() {
        try {
            // A null where clause deletes every row; AUTOINCREMENT ids keep rising afterward
            // rather than restarting.
            db.delete(TABLE_SEARCH_HISTORY, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
