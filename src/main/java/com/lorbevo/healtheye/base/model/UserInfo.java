package com.lorbevo.healtheye.base.model;

import java.io.Serializable;

/**
 * 登录用户，由登录接口返回；id 作为数据库中的 username
 */
public class UserInfo implements Serializable {

	private String id;
	private String userName;
	private String version;// 最新版本号
	private String nickname;
	private String phoneNum;
	private String headImage;
	private String gender;// "1" 男, "2" 女
	private int age;
	private String myopia;// "左-右" 度数
	private String qq;// "1" 已绑定
	private String wechat;// "1" 已绑定

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getVersion() {
		return version;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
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

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
}
