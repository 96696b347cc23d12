/*
 * Reads the identifier from secure settings through the given context's content resolver, querying
 * afresh on every call.
 */
package com.veldania.flymall.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {

	/** The device's Android id. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
