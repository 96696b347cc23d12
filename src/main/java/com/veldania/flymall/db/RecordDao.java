/*
 * Reads records by user_id, writes each given record's user_id back by its id, and lists the ids
 * of a record list. Records queried for one user can be given another with setUser_id, written
 * back with save, then listed by id.
 */
package com.veldania.flymall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.veldania.flymall.db.model.UserRecord;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao {

	public static List<UserRecord> queryByUserId(long userId) {
		List<UserRecord> records = new ArrayList<UserRecord>();
		Cursor c = DatabaseHelper.database().rawQuery("SELECT id, user_id FROM record WHERE user_id = ?",
				new String[] {String.valueOf(userId)});
		try {
			while (c.moveToNext()) {
				records.add(new UserRecord(c.getLong(0), c.getLong(1)));
			}
		} finally {
			c.close();
		}
		return records;
	}

	/** Stores each record's user under its id. */
	public static void save(List<UserRecord> records) {
		// Only user_id is written, and rows are matched by id, so a record whose id has no row
		// changes nothing.
		for (UserRecord record : records) {
			ContentValues values = new ContentValues();
			values.put("user_id", record.getUser_id());
			DatabaseHelper.database().update("record", values, "id = ?",
					new String[] {String.valueOf(record.getId())});
		}
	}

	public static List<Long> extractIds(List<UserRecord> records) {
		// Sized to the input and filled in the same order, so the ids line up with the records.
		List<Long> ids = new ArrayList<Long>(records.size());
		for (UserRecord record : records) {
			ids.add(record.getId());
		}
		return ids;
	}
}
