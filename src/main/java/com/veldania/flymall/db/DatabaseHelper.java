/*
 * Opens the app's SQLite file through one lazily built helper, shared by every caller of
 * database(). onCreate makes the favorite and record tables when the file is first created, and
 * onUpgrade has no steps.
 */
package com.veldania.flymall.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.flymall.AppContext;

/**
 * The app's own database: favorites (synced = 1 once uploaded) and records (user_id 0 until a
 * user logs in).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built once under the class lock and then reused for the life of the process.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper() {
		// Version 1: onCreate runs only when flymall.db does not exist yet.
		super(AppContext.getInstance(), "flymall.db", null, 1);
	}

	/**
	 * Synchronized, so two threads calling at once cannot build two helpers; each call returns the
	 * helper's writable database.
	 */
	public static synchronized SQLiteDatabase database() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids from ever being reused after rows are deleted. synced defaults
		// to 0 for rows not yet uploaded.
		db.execSQL("CREATE TABLE favorite (favorite_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " goods_id INTEGER NOT NULL, synced INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE record (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " user_id INTEGER NOT NULL DEFAULT 0)");
	}

	/**
	 * Never runs while the version stays 1. If the version is raised, existing tables stay exactly
	 * as they are unless steps are added here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
