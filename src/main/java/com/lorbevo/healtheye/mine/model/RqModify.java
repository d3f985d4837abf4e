package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqModify extends RequestObject {

	private String phoneNum;
	private String password;
	private String nickname;
	private int age;
	private String gender;
	private String myopia;
	private String type;
	private String openId;

	public RqModify() {
		super("/v2.0/user/modify");
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMyopia() {
		return myopia;
	}

	public void setMyopia(String myopia) {
		this.myopia = myopia;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
