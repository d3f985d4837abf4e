/*
 * Request type that passes its delete path to RequestObject and carries one taskId string, which
 * is null until setTaskId is called.
 */
package com.lorbevo.healtheye.mine.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqDeleteTask extends RequestObject {
	public RqDeleteTask() {
		super("/v2.0/fn/task/delete");
	}
	private String taskId;
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
}
