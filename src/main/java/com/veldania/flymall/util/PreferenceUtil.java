/*
 * Wraps one private preference file: every static method fetches it from the application context
 * and reads or writes a single key.
 */
package com.veldania.flymall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.flymall.AppContext;

/**
 * The app's shared preferences.
 */
public final class PreferenceUtil {

	private static final PreferenceUtil instance = new PreferenceUtil();

	public static PreferenceUtil getInstance() {
		return instance;
	}

	/**
	 * Called anew by every method; the file name and private mode are fixed here, so all keys
	 * share one file.
	 */
	private static SharedPreferences prefs() {
		return AppContext.getInstance().getSharedPreferences("flymall", Context.MODE_PRIVATE);
	}

	public static void putInt(String key, int value) {
		// commit writes synchronously before returning, so a read straight after sees the value;
		// putString and remove behave the same.
		prefs().edit().putInt(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}
}
