/*
 * Serializable holder of eye-check results and recommended durations. Each of the three minute
 * setters also rebuilds its matching tip text, so a tip follows its minutes unless that tip's own
 * setter is called afterwards.
 */
package com.lorbevo.healtheye.scheme.model;

import java.io.Serializable;

public class EyeSettings implements Serializable {
	private int level;
	private int count;
	private int total;
	private String summary;
	private String detail;
	private float ratio;
	private int progress;
	private int maxScore;

	private int phoneMinutes;
	private int eyeMinutes;
	private int restMinutes;

	/**
	 * Tips start as empty strings, so their getters return non-null text even before any minute
	 * setter runs.
	 */
	private String phoneTip = "";
	private String eyeTip = "";
	private String restTip = "";
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public int getPhoneMinutes() {
		return phoneMinutes;
	}

	public void setPhoneMinutes(int phoneMinutes) {
		this.phoneMinutes = phoneMinutes;
		// The label already ends with a space and another is appended, so setPhoneMinutes(30)
		// yields the label, two spaces, then 30 and the minute unit.
		setPhoneTip("最佳使用手机时长 " + " " + phoneMinutes + "分钟");
	}

	public int getEyeMinutes() {
		return eyeMinutes;
	}

	public void setEyeMinutes(int eyeMinutes) {
		this.eyeMinutes = eyeMinutes;
		setEyeTip("建议每次用眼时长 " + " " + eyeMinutes + "分钟");
	}

	public int getRestMinutes() {
		return restMinutes;
	}

	public void setRestMinutes(int restMinutes) {
		this.restMinutes = restMinutes;
		setRestTip("缓解疲劳最佳休息时长 " + " " + restMinutes + "分钟");
	}

	public String getPhoneTip() {
		return phoneTip;
	}

	/**
	 * Overwrites the generated tip, but a later setPhoneMinutes call replaces this text again.
	 */
	public void setPhoneTip(String phoneTip) {
		this.phoneTip = phoneTip;
	}

	public String getEyeTip() {
		return eyeTip;
	}

	public void setEyeTip(String eyeTip) {
		this.eyeTip = eyeTip;
	}

	public String getRestTip() {
		return restTip;
	}

	public void setRestTip(String restTip) {
		this.restTip = restTip;
	}
}
