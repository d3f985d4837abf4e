package com.lorbevo.healtheye.home.model;

/**
 * 闪屏运营位：标题、点击打开的网址、图片地址、已下载的本地图片
 */
public class AdInfo {

	private String title;
	private String guidingUrl;
	private String pictureUrl;
	private String localImage;
	private boolean dynamic;

	public String getTitle() {
		return title;
	}

	public String getGuidingUrl() {
		return guidingUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}

	public boolean isDynamic() {
		return dynamic;
	}
}
