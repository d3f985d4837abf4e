package com.lorbevo.healtheye.common.model;

/**
 * 用户接口返回的数据：rsCode为业务结果码（0成功，7账号不存在），objContent为内容
 */
public class RsObject<T> {

	private int rsCode;
	private T objContent;

	public int getRsCode() {
		return rsCode;
	}

	public T getObjContent() {
		return objContent;
	}
}
