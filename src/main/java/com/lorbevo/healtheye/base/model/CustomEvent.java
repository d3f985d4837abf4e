package com.lorbevo.healtheye.base.model;

/**
 * 推送的自定义事件：图片地址、点击打开的网址，以及下载后的本地图片
 */
public class CustomEvent {

	private String title;
	private String imageUrl;
	private String netUrl;
	private String localImageUrl;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public String getLocalImageUrl() {
		return localImageUrl;
	}

	public void setLocalImageUrl(String localImageUrl) {
		this.localImageUrl = localImageUrl;
	}
}
