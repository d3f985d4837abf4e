package com.lorbevo.healtheye.base.http;

/**
 * 服务器返回：status为1时成功，endata为加密（GET时为明文）的数据JSON
 */
public class ResponseObject {

	private int status;
	private String info;
	private int pageTotal;
	private String endata;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

	public String getEndata() {
		return endata;
	}

	public void setEndata(String endata) {
		this.endata = endata;
	}
}
