/*
 * Holds one favorite row as FavoriteDao reads it: its local favorite_id and the product's
 * goods_id, both fixed at construction.
 */
package com.veldania.flymall.db.entity;

/**
 * A product the user keeps as a favorite on this device.
 */
public class Favorite {

	private long favorite_id;
	private long goods_id;

	public Favorite(long favorite_id, long goods_id) {
		this.favorite_id = favorite_id;
		this.goods_id = goods_id;
	}

	public long getFavorite_id() {
		return favorite_id;
	}

	public long getGoods_id() {
		return goods_id;
	}
}
