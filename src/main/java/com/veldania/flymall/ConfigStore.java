/*
 * Persists string settings as a Java properties file named config inside the app-private directory
 * config. Every read loads the whole file and every write rewrites it, so values survive restarts
 * and no in-memory copy goes stale. Only token fields are cached in memory, after the first
 * getToken or saveToken.
 */
package com.veldania.flymall;

import android.content.Context;

import com.veldania.flymall.bean.TokenInfo;
import com.veldania.flymall.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 配置存储类，提供对properties文件的读写操作。
 */
public final class ConfigStore {

	private static ConfigStore instance;

	private Context context;

	private TokenInfo token = null;

	/**
	 * The first caller's context is kept, and contexts passed later are ignored.
	 */
	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore();
			instance.context = context;
		}
		return instance;
	}

	private void saveProperties(Properties props) {
		FileOutputStream outstream = null;
		try {
			// Replaces the file's whole contents with the given set; errors are printed, not
			// thrown.
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			File fileConf = new File(dirConf, "config");
			outstream = new FileOutputStream(fileConf);
			props.store(outstream, null);
			outstream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				outstream.close();
			} catch (Exception e) {
			}
		}
	}

	private Properties loadProperties() {
		Properties props = new Properties();
		FileInputStream instream = null;
		try {
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			// A missing or unreadable file yields an empty Properties, so reads then return null.
			instream = new FileInputStream(dirConf.getPath() + File.separator
					+ "config");
			props.load(instream);
		} catch (Exception e) {
		} finally {
			try {
				instream.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	public final TokenInfo getToken() {
		// Built once from stored properties; this returns null while accessToken is blank and no
		// token has been saved.
		if (this.token == null
				&& !StringHelper
						.isBlank(getProperty("accessToken"))) {
			this.token = new TokenInfo();
			this.token.setAccessToken(getProperty("accessToken"));
			this.token.setAccessSecret(getProperty("accessSecret"));
			this.token.setExpiresIn(StringHelper.toLong(getProperty("expiresIn")));
		}
		return this.token;
	}

	public final String getProperty(String key) {
		String res = null;
		Properties props = loadProperties();
		if (props != null) {
			res = props.getProperty(key);
		}
		return res;
	}

	public final void setProperty(String key, String value) {
		Properties props = loadProperties();
		// The whole file is read, modified and written back, so other keys are kept.
		props.setProperty(key, value);
		saveProperties(props);
	}

	public final void saveToken(String accessToken, String accessSecret, long expiresIn) {
		if (this.token == null) {
			this.token = new TokenInfo();
		}
		this.token.setAccessToken(accessToken);
		this.token.setAccessSecret(accessSecret);
		this.token.setExpiresIn(expiresIn);
		// Each setProperty reloads and rewrites the file, so the three values take three passes.
		setProperty("accessToken", accessToken);
		setProperty("accessSecret", accessSecret);
		setProperty("expiresIn", String.valueOf(expiresIn));
	}

	public final void removeProperties(String... keys) {
		Properties props = loadProperties();
		for (String key : keys) {
			// Keys that are not present are ignored, and the file is written once for all keys.
			props.remove(key);
		}
		saveProperties(props);
	}

}
