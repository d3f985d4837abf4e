package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqRegister extends RequestObject {

	private String phoneNum;
	private String verifyCode;
	private String password;

	public RqRegister(String cmd) {
		super(cmd);
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
