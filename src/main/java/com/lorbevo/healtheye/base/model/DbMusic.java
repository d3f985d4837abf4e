package com.lorbevo.healtheye.base.model;

/**
 * 儿童看护音乐，childmusic 的一行（id 由数据库生成）
 */
public class DbMusic {

	private int musicId;
	private String name;
	private String url;

	public int getMusicId() {
		return musicId;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
