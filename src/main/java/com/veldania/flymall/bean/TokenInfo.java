/*
 * Carries a token, its secret and its expiry as callers set them. The class has setters only and
 * no getters.
 */
package com.veldania.flymall.bean;

/**
 * An access token that ConfigStore keeps.
 */
public class TokenInfo {

	private String accessToken;
	private String accessSecret;
	private long expiresIn;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
}
