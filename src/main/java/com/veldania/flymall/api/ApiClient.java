/*
 * A single parameter map is shared by all request methods, so a caller runs prepare, then one
 * request method, and that method's put calls add to whatever is already in the map. send copies
 * the map at call time and posts the copy on a new thread. The outcome comes back through the main
 * looper to deliver, which chooses the callback methods by reflection.
 */
package com.veldania.flymall.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldania.flymall.AppContext;
import com.veldania.flymall1004216.R;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends requests to the shop server. Each request posts its parameters to app_url + "api/" + its
 * name off the UI thread, with the stored "cookie" config as a Cookie header. The reply reaches
 * the callback's public method named &lt;request&gt;Success on the main thread: a String
 * parameter gets the body, any other type the body parsed into it. An ApiCallback also hears
 * onError for a failed request and onRequestDone after every reply.
 */
public class ApiClient {

	/**
	 * Any object may serve. Only its public methods named <request>Success are called, and the
	 * ApiCallback hooks are called only if it implements that interface.
	 */
	private final Object callback;
	/**
	 * Insertion order is kept, so parameters post in the order they were put. Nothing clears the
	 * map but prepare: calling checkLogin after kunLogin without prepare also sends kunLogin's
	 * name and type.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public ApiClient(Object callback) {
		this.callback = callback;
	}

	/** Clears the last request's parameters. */
	public final void prepare() {
		params.clear();
	}

	/** The same as prepare. */
	public final void reset() {
		prepare();
	}

	public final void kunLogin(long uid, String name, String password, int type) {
		put("uid", uid);
		put("name", name);
		put("password", password);
		put("type", type);
		send("kunLogin");
	}

	public final void checkLogin(String username, String password, long uid, String session) {
		put("username", username);
		put("password", password);
		put("uid", uid);
		put("session", session);
		send("checkLogin");
	}

	public final void kunMallLogin(String username, String password, String code, String deviceId,
			String version) {
		put("username", username);
		put("password", password);
		put("code", code);
		put("deviceId", deviceId);
		put("version", version);
		send("kunMallLogin");
	}

	public final void checkRegister(String username, String password) {
		put("username", username);
		put("password", password);
		send("checkRegister");
	}

	public final void loadUnPayOrderCount(long uid) {
		put("uid", uid);
		send("loadUnPayOrderCount");
	}

	public final void loadCanCommentGdCount(long uid) {
		put("uid", uid);
		send("loadCanCommentGdCount");
	}

	public final void getSendBulletinsCount(JSONObject body) {
		put("data", body);
		send("getSendBulletinsCount");
	}

	public final void synchronizeUserFavorites(long uid, String favorites) {
		put("uid", uid);
		put("favorites", favorites);
		send("synchronizeUserFavorites");
	}

	private void put(String key, Object value) {
		if (value != null) {
			// Values become text, so uid 7 is sent as "7" and a JSONObject as its JSON text. A
			// null value is skipped, which sends no key at all and leaves any earlier value under
			// that key in place.
			params.put(key, String.valueOf(value));
		}
	}

	private void send(final String request) {
		final AppContext appContext = AppContext.getInstance();
		// For example, request "checkLogin" posts to app_url + "api/checkLogin".
		final String url = appContext.getString(R.string.app_url) + "api/" + request;
		// Copied on the calling thread, so a prepare or put that runs before the worker starts
		// cannot change what this request posts.
		final Map<String, String> sent = new LinkedHashMap<String, String>(params);
		// One thread per request, with no limit or queue, so replies to several requests can
		// arrive in any order.
		new Thread() {
			@Override
			public void run() {
				PostMethod post = new PostMethod(url);
				String body = null, error = null;
				try {
					post.getParams().setContentCharset("UTF-8");
					// Read at send time on the worker, so a cookie stored later affects only later
					// requests.
					String cookie = appContext.getConfig("cookie");
					if (cookie != null) {
						post.setRequestHeader("Cookie", cookie);
					}
					for (Map.Entry<String, String> param : sent.entrySet()) {
						post.addParameter(param.getKey(), param.getValue());
					}
					int status = new HttpClient().executeMethod(post);
					// Only 200 counts as success; a 204 for checkLogin becomes the error
					// "checkLogin: HTTP 204".
					if (status == HttpStatus.SC_OK) {
						body = post.getResponseBodyAsString();
					} else {
						error = request + ": HTTP " + status;
					}
				} catch (Exception ex) {
					// Network and parse failures end here as the request name followed by the
					// exception's text.
					error = request + ": " + ex;
				} finally {
					// In finally, so the connection is released even when reading the body throws.
					post.releaseConnection();
				}
				final String reply = body, failure = error;
				// Posting to the main looper makes deliver and every callback run on the UI
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						deliver(request, reply, failure);
					}
				});
			}
		}.start();
	}

	private void deliver(String request, String body, String error) {
		// A callback that is not an ApiCallback still gets its Success methods, but a failure
		// reaches it only through the log.
		ApiCallback listener = callback instanceof ApiCallback ? (ApiCallback) callback : null;
		if (error != null) {
			Log.e("ApiClient", error);
			if (listener != null) {
				listener.onError(error);
				listener.onRequestDone(error);
			}
			return;
		}
		// getMethods lists only public methods, inherited ones included. Every one-argument method
		// with the matching name is called, so checkLoginSuccess(String) and
		// checkLoginSuccess(LoginInfo) would both run. With no match, the body reaches only
		// onRequestDone.
		for (Method method : callback.getClass().getMethods()) {
			if (method.getName().equals(request + "Success") && method.getParameterTypes().length == 1) {
				Class<?> type = method.getParameterTypes()[0];
				try {
					// Uses fastjson's parseObject to build an instance of the parameter's type
					// from the body.
					method.invoke(callback, type == String.class ? body : JSON.parseObject(body, type));
				} catch (InvocationTargetException ex) {
					// A throw inside the callback method surfaces on the main thread wrapped in a
					// RuntimeException, and onRequestDone is then skipped.
					throw new RuntimeException(ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		if (listener != null) {
			listener.onRequestDone(body);
		}
	}
}
