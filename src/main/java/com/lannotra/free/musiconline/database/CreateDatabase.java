/*
 * Keeps one process-wide SQLite connection in static fields: open builds the helper and writable
 * database on demand, later calls reuse it until close clears it, and the transaction helpers act
 * on it only while it is open. The nested helper creates the four DAO tables the first time the
 * database file is made.
 */
package com.lannotra.free.musiconline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CreateDatabase {

	private static final String DATABASE_NAME = "AppDb";
	private static final int DATABASE_VERSION = 1;

	private static SQLiteOpenHelper dbHelper;
	private static SQLiteDatabase sqliteDb;

	public CreateDatabase(Context context) {
		dbHelper = new DBAdapterHelper(context);
	}

	public static CreateDatabase create(Context context) {
		return new CreateDatabase(context);
	}

	public static synchronized SQLiteDatabase open(Context context) {
		if (!(sqliteDb != null && sqliteDb.isOpen())) {
			try {
				dbHelper = new DBAdapterHelper(context);
				// On failure the error is printed, and null or the value left from before is
				// returned.
				sqliteDb = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sqliteDb;
	}

	public static void close() {
		if (sqliteDb != null && sqliteDb.isOpen()) {
			sqliteDb.close();
			sqliteDb = null;
		}
	}

	public static void beginTransaction() {
		if (sqliteDb != null && sqliteDb.isOpen()) {
			sqliteDb.beginTransaction();
		}
	}

	public static void endTransaction() {
		if (sqliteDb != null && sqliteDb.isOpen()) {
			// Marks success before ending, so the work since beginTransaction is committed rather
			// than rolled back.
			sqliteDb.setTransactionSuccessful();
			sqliteDb.endTransaction();
		}
	}

	private static class DBAdapterHelper extends SQLiteOpenHelper {
		public DBAdapterHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			VideosDao.onCreate(db);
			PlaylistDao.onCreate(db);
			PlaylistAndVideosDao.onCreate(db);
			SearchHistoryDao.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
