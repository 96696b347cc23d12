/*
 * Stand-in for an obfuscated JSON library's object class, under the names the app calls: a
 * fastjson JSONObject, which prints as its JSON.
 */
package com.b.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject {

	public e() {
	}

	e(Map<String, Object> map) {
		super(map);
	}

	/** The int value of a key, 0 when it is missing. */
	public int d(String key) {
		return getIntValue(key);
	}

	/** The child object of a key. */
	public e b(String key) {
		return new e(getJSONObject(key));
	}

	/** This object as JSON. */
	public String a() {
		return toJSONString();
	}

	/** Puts a value under a key. */
	public void a(String key, Object value) {
		put(key, value);
	}
}
