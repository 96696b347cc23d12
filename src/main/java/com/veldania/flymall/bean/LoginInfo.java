/*
 * Plain getter-and-setter bean for a user's login state. The form fills username, password and
 * autoLogin, while uid, session, level, point and status come from the server. Fields that are
 * never set keep Java's defaults: 0, null or false.
 */
package com.veldania.flymall.bean;

/**
 * The logged-in user as the shop server describes it. status is the server's answer to a login
 * check: 0 is valid, any other value a failure.
 */
public class LoginInfo {

	private long uid;
	private String username;
	private String uname;
	private String password;
	private String session;
	private String level;
	private String point;
	private boolean autoLogin;
	/**
	 * Defaults to 0, so an instance whose status was never set, such as the one LoginClickListener
	 * builds, reads as valid.
	 */
	private int status;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// The password is left out of the log.
		return "LoginInfo[uid=" + uid + ", username=" + username + ", uname=" + uname + ", level="
				+ level + ", point=" + point + ", autoLogin=" + autoLogin + ", status=" + status + "]";
	}
}
