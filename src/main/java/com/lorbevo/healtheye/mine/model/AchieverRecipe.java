/*
 * Serializable pair of a name string and an integer count with plain accessors; unset, the name is
 * null and the count is 0.
 */
package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AchieverRecipe implements Serializable {
	private String pInfoName;
	private int count;
	public String getpInfoName() {
		return pInfoName;
	}
	public void setpInfoName(String pInfoName) {
		this.pInfoName = pInfoName;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
