package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqVerifyCode extends RequestObject {

	private String phoneNum;
	private String type;

	public RqVerifyCode(String cmd) {
		super(cmd);
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}
}
