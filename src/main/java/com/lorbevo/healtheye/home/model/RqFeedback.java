package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqFeedback extends RequestObject {

	private String userId;
	private String msg;
	private String contact;

	public RqFeedback(String cmd) {
		super(cmd);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
