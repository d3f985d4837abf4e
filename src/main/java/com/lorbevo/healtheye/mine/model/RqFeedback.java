package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqFeedback extends RequestObject {

	private String msg;
	private String contact;
	private String phoneModel;
	private String rom;
	private String appVersion;
	private String entrance;

	public RqFeedback() {
		super("/v2.0/user/feedback");
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setRom(String rom) {
		this.rom = rom;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}
}
