/*
 * Stand-in for an obfuscated JSON library's entry class, under the names the app calls. It hands
 * every call on to fastjson.
 */
package com.b.a;

import com.alibaba.fastjson.JSON;

public final class a_2 {

	/** Parses a JSON object. */
	public static e a(String text) {
		return new e(JSON.parseObject(text));
	}

	/** Writes an object, or an {@link e}, as JSON. */
	public static String a(Object value) {
		return JSON.toJSONString(value);
	}

	/** Parses a JSON object into a bean. */
	public static <T> T a(String text, Class<T> type) {
		return JSON.parseObject(text, type);
	}
}
