/*
 * Builds the app's failure exceptions through static factories and, as an installed handler, logs
 * a crash before passing it on. Each instance captures whatever default handler is set when it is
 * built, so getHandler must run before the result is installed. An instance made after another
 * ErrorHandler is installed chains to it, and a crash is then logged twice.
 */
package com.veldania.flymall;

import android.util.Log;

/**
 * The app's error: BitmapDownloader throws it for a failed download, and as the default
 * uncaught-exception handler it logs a crash, then hands it on to the handler it replaced.
 */
public final class ErrorHandler extends Exception implements Thread.UncaughtExceptionHandler {

	/**
	 * Read once per instance at construction; null when no default handler existed, and then a
	 * crash is only logged.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	private ErrorHandler(String message, Exception cause) {
		super(message, cause);
	}

	public static ErrorHandler getHandler() {
		return new ErrorHandler(null, null);
	}

	public static ErrorHandler statusError(int code) {
		// For example, code 404 gives the message "HTTP status 404" with no cause.
		return new ErrorHandler("HTTP status " + code, null);
	}

	public static ErrorHandler httpError(Exception e) {
		return new ErrorHandler("HTTP error", e);
	}

	public static ErrorHandler networkError(Exception e) {
		return new ErrorHandler("Network error", e);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("ErrorHandler", "Uncaught exception in " + thread.getName(), ex);
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
