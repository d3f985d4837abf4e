package com.lorbevo.healtheye.base.http;

import java.io.Serializable;

/**
 * 请求对象：cmd为命令路径，id为用户ID，字段由Gson转成请求JSON
 */
public class RequestObject implements Serializable {

	private String cmd;
	private String id;

	public RequestObject(String cmd) {
		this.cmd = cmd;
	}

	public String getCmd() {
		return cmd;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
