/*
 * Holds the process-wide login state (uid, session, logged-in flag, LoginInfo) and mirrors it into
 * PreferenceUtil keys so restoreLoginInfo can rebuild it on a later launch. saveLoginInfo, logout
 * and clearLoginData write that state, each clearing or keeping a different set of keys. Settings
 * such as the cookie go through ConfigStore, which rereads and rewrites its file on each call.
 */
package com.veldania.flymall;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldania.flymall.activity.MemberController;
import com.veldania.flymall.api.ApiClient;
import com.veldania.flymall.bean.LoginInfo;
import com.veldania.flymall.db.RecordDao;
import com.veldania.flymall.db.model.UserRecord;
import com.veldania.flymall.util.PreferenceUtil;
import com.veldania.flymall.util.StringHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AppContext extends Application {

	private static AppContext instance;

	private Hashtable<String, Object> cache = new Hashtable<String, Object>();

	private boolean loggedIn = false;
	private boolean needsRefresh = false;
	private long uid = 0;

	private String session = "";
	private long timestamp = 0;

	private ApiClient loginService = new ApiClient(this);
	private PreferenceUtil prefs;

	public static int counter = 0;

	private LoginInfo loginInfo = new LoginInfo();

	public AppContext() {
		// Registering here lets getInstance return the application object that Android created
		// through this constructor.
		instance = this;
	}

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	// 将未绑定用户的记录绑定到当前用户
	private void syncUserIds() {
		// A uid of 0 is the logged-out value set by logout and clearLoginData, so there is no user
		// to bind records to.
		if (this.uid == 0) {
			return;
		}
		// Records with user id 0 were stored while no one was logged in; they are reassigned to
		// this uid and saved back.
		List<UserRecord> unboundRecords = RecordDao.queryByUserId(0L);
		if (unboundRecords == null || unboundRecords.size() == 0) {
			return;
		}
		for (UserRecord record : unboundRecords) {
			record.setUser_id(this.uid);
		}

		RecordDao.save(unboundRecords);

		// The saved ids are published as strings; for example, ids 5 and 7 become "5" and "7" in
		// MemberController.cartIds, replacing the previous list.
		List<Long> newIds = RecordDao.extractIds(unboundRecords);
		List<String> ids = new ArrayList<String>(newIds.size());
		for (Long lid : newIds) {
			ids.add(String.valueOf(lid));
		}
		MemberController.cartIds = ids;
	}

	public final String getConfig(String key) {
		return ConfigStore.getInstance(this).getProperty(key);
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Updates the in-memory state, then persists seven preference keys, with no password among
	 * them, and finally binds records with user id 0 to the new uid.
	 */
	public final void saveLoginInfo(LoginInfo loginInfo) {
		Log.e("login", "saveLoginInfo===" + loginInfo.toString());
		this.uid = loginInfo.getUid();
		this.session = loginInfo.getSession();
		this.loggedIn = true;

		getInstance().loginInfo = loginInfo;

		if (this.prefs == null) {
			this.prefs = PreferenceUtil.getInstance();
		}

		PreferenceUtil.putString("UID",
				String.valueOf(loginInfo.getUid()));
		PreferenceUtil.putString("USERNAME",
				loginInfo.getUsername());
		PreferenceUtil.putString("UNAME",
				loginInfo.getUname());
		PreferenceUtil.putString("SESSION",
				loginInfo.getSession());
		PreferenceUtil.putString("ISREMEMBERME",
				String.valueOf(loginInfo.isAutoLogin()));
		PreferenceUtil.putString("LEVEL",
				loginInfo.getLevel());
		PreferenceUtil.putString("POINT",
				loginInfo.getPoint());

		// 同步 id
		this.syncUserIds();
	}

	public final void setConfig(String key, String value) {
		ConfigStore.getInstance(this).setProperty(key, value);
	}

	public final void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	public final void removeConfig(String... keys) {
		ConfigStore.getInstance(this).removeProperties(keys);
	}

	public final LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public final boolean isNetworkAvailable() {
		// No active network yields false, and a connection that is still being set up already
		// counts as available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			return network.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	// 检测登录是否成功
		public void checkLoginSuccess(LoginInfo loginInfo) {

			if (loginInfo != null) {
				Log.i("login back AppContext", JSON.toJSONString(loginInfo));
				// TYPE 1 is stored by AppStart when the launch extras carry no password; in that
				// case the stored USERNAME replaces the returned uname.
				if (PreferenceUtil.getInt("TYPE", 0) == 1) {
					loginInfo.setUname(PreferenceUtil.getString("USERNAME",
							""));
				}

				this.saveLoginInfo(loginInfo);
			}

			// This runs after the save above, so a non-null response with a non-zero status is
			// first saved and then logged out, which leaves USERNAME, LEVEL and the other keys
			// that logout does not remove.
			if (loginInfo == null || loginInfo.getStatus() != 0) {
				this.logout();
			}
		}

	// 返回needsRefresh的状态值
	public final boolean isNeedsRefresh() {
		return needsRefresh;
	}

	// 获取APP版本信息
	public final PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: a failed lookup yields an empty PackageInfo.
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	// 是否已经登录
	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final long getUid() {
		return uid;
	}

	public final String getSession() {
		return session;
	}

	public final void logout() {
		// Drops only the cookie setting and the UID and SESSION preferences; UNAME, LEVEL, POINT
		// and ISREMEMBERME stay, and the loginInfo field keeps its last value.
		removeConfig("cookie");
		loggedIn = false;
		uid = 0;
		session = "";
		timestamp = 0;

		// 去除保存
		if (this.prefs == null) {
			this.prefs = PreferenceUtil.getInstance();
		}
		PreferenceUtil.remove("UID");
		PreferenceUtil.remove("SESSION");
	}

	// 初始化的时候 恢复登录信息
	public final void restoreLoginInfo() {

		final LoginInfo loginInfo = new LoginInfo();
		if (this.prefs == null) {
			this.prefs = PreferenceUtil.getInstance();
		}

		// Missing keys fall back to empty strings, except ISREMEMBERME, which defaults to "true",
		// so a stored UID is restored unless auto-login was saved as false.
		loginInfo.setUid(StringHelper.toLong(PreferenceUtil
				.getString("UID",
						"")));
		loginInfo.setUsername(PreferenceUtil.getString("USERNAME",
				""));
		loginInfo.setSession(PreferenceUtil.getString("SESSION",
				""));
		loginInfo.setAutoLogin(StringHelper
				.toBoolean(PreferenceUtil
						.getString("ISREMEMBERME",
								"true")));
		loginInfo.setLevel(PreferenceUtil.getString("LEVEL", ""));
		loginInfo.setPoint(PreferenceUtil.getString("POINT", ""));
		loginInfo.setUname(PreferenceUtil.getString("UNAME",
				""));
		Log.i("login", "initLoginInfo" + JSON.toJSONString(loginInfo));

		// The user is marked logged in from stored values before checkLogin is sent, and a null
		// session is passed as an empty string.
		if (loginInfo.getUid() > 0 && loginInfo.isAutoLogin()) {
			uid = loginInfo.getUid();
			session = loginInfo.getSession();
			this.loggedIn = true;

			Log.i("login param AppContext", JSON.toJSONString(loginInfo));
			loginService.prepare();
			loginService.checkLogin(loginInfo.getUsername(),
					loginInfo.getPassword(), loginInfo.getUid(),
					loginInfo.getSession() == null ? "" : loginInfo
							.getSession());

		} else {
			this.logout();
		}
	}

	// 清除loginInfo相关的信息
	public final void clearLoginData() {
		// Unlike logout, this also removes UNAME, ISREMEMBERME, LEVEL and POINT, but it leaves
		// USERNAME, the cookie setting and the timestamp.
		uid = 0;
		this.loggedIn = false;
		session = "";

		if (prefs == null) {
			prefs = PreferenceUtil.getInstance();
		}
		PreferenceUtil.remove("UID");
		PreferenceUtil.remove("SESSION");
		PreferenceUtil.remove("UNAME");
		PreferenceUtil.remove("ISREMEMBERME");
		PreferenceUtil.remove("LEVEL");
		PreferenceUtil.remove("POINT");
	}

	public final boolean isPerfScroll() {
		String ps = getConfig("perf_scroll");
		return StringHelper.isBlank(ps) ? false : StringHelper.toBoolean(ps);
	}

	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Routes uncaught exceptions on any thread to ErrorHandler's handler.
		Thread.setDefaultUncaughtExceptionHandler(ErrorHandler.getHandler());
	}

}
