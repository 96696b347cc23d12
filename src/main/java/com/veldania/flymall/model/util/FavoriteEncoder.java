/*
 * Serializes favorites with fastjson, which reads each object through its getters; an empty list
 * gives an empty JSON array.
 */
package com.veldania.flymall.model.util;

import com.alibaba.fastjson.JSON;
import com.veldania.flymall.db.entity.Favorite;

import java.util.List;

public final class FavoriteEncoder {

	/** The favorites as a JSON array of {favorite_id, goods_id}. */
	public static String encode(List<Favorite> favorites) {
		return JSON.toJSONString(favorites);
	}
}
