package com.lorbevo.healtheye.home.model;

/**
 * /user/verifyCode 返回的短信验证码
 */
public class VerifyCode {

	private String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}
}
