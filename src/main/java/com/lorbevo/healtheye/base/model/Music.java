package com.lorbevo.healtheye.base.model;

/**
 * 儿童看护音乐，由 /download/music 返回；localUrl 为下载后的本地路径
 */
public class Music {

	private int id;
	private String name;
	private String netUrl;
	private String localUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
}
