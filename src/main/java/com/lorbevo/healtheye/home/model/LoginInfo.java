package com.lorbevo.healtheye.home.model;

/**
 * 上次登录所用的用户名
 */
public class LoginInfo {

	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
