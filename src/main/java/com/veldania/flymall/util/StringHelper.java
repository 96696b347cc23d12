/*
 * Stateless text checks and conversions that never throw, each handling null itself.
 */
package com.veldania.flymall.util;

import java.util.regex.Pattern;

public final class StringHelper {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	/** Null, empty or only white space. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Not null and not an empty text. */
	public static boolean isNotEmpty(Object o) {
		return o != null && o.toString().length() > 0;
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** The number a text holds, 0 when it holds none. */
	public static long toLong(String s) {
		// A null input throws inside the try and so also yields 0, as do values out of long range
		// and decimals such as "1.5".
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True only for "true", in any case. */
	public static boolean toBoolean(String s) {
		return Boolean.parseBoolean(s);
	}
}
