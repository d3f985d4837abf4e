/*
 * Request type with no fields of its own; its constructor only passes its endpoint path to
 * RequestObject.
 */
package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqAchieverInfo extends RequestObject {
	public RqAchieverInfo() {
		super("/v2.0/project/achievement/get");
	}
}
