package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqVerifyCode extends RequestObject {

	private String phoneNum;
	private String type;

	public RqVerifyCode() {
		super("/v2.0/user/verifyCode");
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setType(String type) {
		this.type = type;
	}
}
