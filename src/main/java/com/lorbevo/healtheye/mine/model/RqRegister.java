package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqRegister extends RequestObject {

	private String type;
	private String phoneNum;
	private String password;
	private String gender;
	private int age;
	private String myopia;

	public RqRegister() {
		super("/v2.0/user/register");
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getMyopia() {
		return myopia;
	}

	public void setMyopia(String myopia) {
		this.myopia = myopia;
	}
}
