/*
 * Request object for a version check; the constructor hands RequestObject the endpoint path, and
 * channel is its only extra field.
 */
package com.lorbevo.healtheye.common.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqAppUpdate extends RequestObject {

	private String channel;
	
	public RqAppUpdate() {
		super("/v2.0/sys/new_version/get");
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
