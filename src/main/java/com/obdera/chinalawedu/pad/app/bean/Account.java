/*
 * Serializable holder for a user name, password and token, each read and written through plain
 * getters and setters.
 */
package com.obdera.chinalawedu.pad.app.bean;

import java.io.Serializable;

public final class Account implements Serializable {

	private String userName;
	private String password;
	/**
	 * Stays null until setToken is called, so a fresh Account carries no token.
	 */
	private String token = null;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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
}
