/*
 * Plain record for one default app: its full package name, Chinese name, category text and numeric
 * category id, all set and read through accessors.
 */
package com.lorbevo.healtheye.base.model;

/** 默认应用包名 */
public class DbAppPackage {

	private String packageName;// 应用完整包名
	private String chName;// 应用中文名
	private String typeString;// 应用类别
	/**
	 * Numeric category, kept beside the text form in typeString.
	 */
	private int typeid;
	
	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String appPackage) {
		this.packageName = appPackage;
	}
}
