package com.lorbevo.healtheye.home.model;

import java.io.Serializable;

/**
 * /user/appUpdate 返回的最新版本信息
 */
public class AppUpdate implements Serializable {

	private int versionCode;
	private String versionName;
	private String url;
	private String content;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
