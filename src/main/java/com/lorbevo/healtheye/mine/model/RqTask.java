/*
 * Request type with no fields of its own; its constructor only passes its endpoint path to
 * RequestObject.
 */
package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqTask extends RequestObject {
	
	public RqTask() {
		super("/v2.0/fn/task_list/get");
	}
	
}
