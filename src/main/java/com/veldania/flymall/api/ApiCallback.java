package com.veldania.flymall.api;

/**
 * Receives what ApiClient reports besides the replies themselves; both are optional.
 */
public interface ApiCallback {

	/** A request failed. */
	default void onError(String message) {
	}

	/** A request is done, with its reply or its error message. */
	default void onRequestDone(String result) {
	}
}
