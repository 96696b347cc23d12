/*
 * A plain holder: any int is stored as given, with no check against the listed codes.
 */
package com.veldania.flymall.model;

/**
 * The shop server's answer to a registration: 1 registered, 2 empty, 3 taken, 4 email too long,
 * 5 email malformed, 6 password too long.
 */
public class RegisterResult {

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
