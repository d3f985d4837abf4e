package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqLogin extends RequestObject {

	private String userName;
	private String password;

	public RqLogin(String cmd) {
		super(cmd);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
