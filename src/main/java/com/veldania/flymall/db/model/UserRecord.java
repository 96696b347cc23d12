/*
 * Holds one row of the record table: an id fixed at construction and a user_id that setUser_id may
 * change before RecordDao.save writes it.
 */
package com.veldania.flymall.db.model;

/**
 * A record kept on this device; user_id is 0 until a user logs in.
 */
public class UserRecord {

	private long id;
	private long user_id;

	public UserRecord(long id, long user_id) {
		this.id = id;
		this.user_id = user_id;
	}

	public long getId() {
		return id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getUser_id() {
		return user_id;
	}
}
