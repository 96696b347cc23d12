/*
 * Tracks the favorite table's synced flag: getUnsyncedFavorites returns every row whose flag is 0,
 * and a row stays in that list until markSynced is given its favorite_id and sets the flag to 1.
 */
package com.veldania.flymall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.veldania.flymall.db.entity.Favorite;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteDao {

	public static List<Favorite> getUnsyncedFavorites() {
		List<Favorite> favorites = new ArrayList<Favorite>();
		Cursor c = DatabaseHelper.database().rawQuery(
				"SELECT favorite_id, goods_id FROM favorite WHERE synced = ?", new String[] {"0"});
		try {
			while (c.moveToNext()) {
				favorites.add(new Favorite(c.getLong(0), c.getLong(1)));
			}
		} finally {
			c.close();
		}
		return favorites;
	}

	public static void markSynced(List<Long> ids) {
		ContentValues values = new ContentValues();
		values.put("synced", 1);
		for (Long id : ids) {
			// An id with no matching row updates nothing, and an empty list issues no statement at
			// all.
			DatabaseHelper.database().update("favorite", values, "favorite_id = ?",
					new String[] {String.valueOf(id)});
		}
	}
}
