package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;

/**
 * 我的任务：flag "0"/"1" 为进行中
 */
@SuppressWarnings("serial")
public class RecipeTask implements Serializable {
	private String taskId;
	private String pNumber;
	private String taskDate;
	private String description;
	private String pTypeName;
	private String flag;
	public String getTaskId() {
		return taskId;
	}
	public String getpNumber() {
		return pNumber;
	}
	public String getTaskDate() {
		return taskDate;
	}
	public String getDescription() {
		return description;
	}
	public String getpTypeName() {
		return pTypeName;
	}
	public String getFlag() {
		return flag;
	}
}
