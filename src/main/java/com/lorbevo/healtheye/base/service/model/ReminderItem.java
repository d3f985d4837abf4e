/*
 * Usage timer tagged with a name, a type code taken from the constants 0 to 5, and an occurrence
 * count.
 */
package com.lorbevo.healtheye.base.service.model;

public class ReminderItem extends UsageTimer {
	public static final int TYPE_ZERO = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;
	public static final int TYPE_FIVE = 5;
	private String name;
	/**
	 * Defaults to -1, outside the constant range, until setType is called. The count starts at 1,
	 * and incrementCount adds one per call.
	 */
	private int type = -1;
	private int count = 1;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void incrementCount() {
		this.count++;
	}
	
}
