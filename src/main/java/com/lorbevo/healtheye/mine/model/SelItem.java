package com.lorbevo.healtheye.mine.model;

/**
 * 个人中心菜单项：名称与图标
 */
public class SelItem {
	private String name;
	private int resourceId;

	public SelItem(String name, int resourceId) {
		this.name = name;
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public int getResourceId() {
		return resourceId;
	}
}
