/*
 * Request type with no fields of its own; its constructor only passes its endpoint path to
 * RequestObject.
 */
package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqPrize extends RequestObject {
	
	public RqPrize() {
		super("/v2.0/sys/activity/get");
	}
	
}
