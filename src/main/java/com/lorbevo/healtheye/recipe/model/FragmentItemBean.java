/*
 * Holds display data for one list entry: image, background and title resource ids, label text,
 * duration and count strings, a target Class, and mark and finish flags with a mark count.
 */
package com.lorbevo.healtheye.recipe.model;

public class FragmentItemBean {
	public int getItemTitleId() {
		return itemTitleId;
	}

	public void setItemTitleId(int itemTitleId) {
		this.itemTitleId = itemTitleId;
	}

	private int itemImgId;
	private int itemBgId;

	private int itemTitleId;

	private String itemText;

	private String duration;

	/**
	 * A raw Class with no bound; getCls returns it unchanged.
	 */
	private Class cls;

	private String count;
	private boolean isMark = false;
	private boolean isFinish = false;
	private int markNum;

	/**
	 * Sets only image, text and class; the other ids stay 0, duration and count stay null, and
	 * both flags start false.
	 */
	public FragmentItemBean(int itemImgId, String itemText, Class cls) {
		super();
		this.setItemImgId(itemImgId);
		this.setItemText(itemText);
		this.setCls(cls);
	}

	public int getItemImgId() {
		return itemImgId;
	}

	public void setItemImgId(int itemImgId) {
		this.itemImgId = itemImgId;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public Class getCls() {
		return cls;
	}

	public void setCls(Class cls) {
		this.cls = cls;
	}

	public boolean isMark() {
		return isMark;
	}

	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public int getMarkNum() {
		return markNum;
	}

	public void setMarkNum(int markNum) {
		this.markNum = markNum;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getItemBgId() {
		return itemBgId;
	}

	public void setItemBgId(int itemBgId) {
		this.itemBgId = itemBgId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
