package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqAppUpdate extends RequestObject {

	private String channel;

	public RqAppUpdate(String cmd) {
		super(cmd);
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
