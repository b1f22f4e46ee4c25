package com.fs.xsgj.model;

/**
 * A spinner entry: username holds the key, password the label; for areas token holds the parent
 * key and uid the level.
 */
public class LoginInfo {
	private String username;
	private String password;
	private String token;
	private String uid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
