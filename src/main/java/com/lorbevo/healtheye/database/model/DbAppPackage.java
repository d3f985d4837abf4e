/*
 * Serializable data holder pairing an app's package name with a display name and a type, where the
 * type is kept both as an int id and as a string. The two type fields are set independently and
 * nothing here checks that they agree.
 */
package com.lorbevo.healtheye.database.model;

import java.io.Serializable;

public class DbAppPackage implements Serializable {
	private String chName;
	private String packageName;
	private int typeid;
	private String typeString;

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

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
