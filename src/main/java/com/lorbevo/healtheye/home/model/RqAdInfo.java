/*
 * Request object for the operation-get endpoint, carrying a type string.
 */
package com.lorbevo.healtheye.home.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqAdInfo extends RequestObject {

	private String type;

	public RqAdInfo() {
		super("/v2.0/sys/operation/get");
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
