package com.veldania.flymall.model.util;

import com.b.a.a_2;
import com.veldania.flymall.db.entity.Favorite;

import java.util.List;

public final class FavoriteEncoder {

	/** The favorites as a JSON array of {favorite_id, goods_id}. */
	public static String encode(List<Favorite> favorites) {
		return a_2.a(favorites);
	}
}
