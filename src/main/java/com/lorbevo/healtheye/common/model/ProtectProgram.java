/*
 * Serializable holder for a protection program's current values (duration, interval, relax, light,
 * status, grade, symptom count) and its recommended best values. Setting each best value also
 * rewrites its matching _info display text, so the number and its label stay in step. The _info
 * fields start as empty strings, so their getters return "" rather than null until a best value or
 * text is set.
 */
package com.lorbevo.healtheye.common.model;

import java.io.Serializable;

public class ProtectProgram implements Serializable{
	private int duration;
	private int interval;
	private int relax;
	private String light;
	private String status;
	private float grade;
	private int symptomnum;

	private int bestduration;
	private int bestinterval;
	private int bestrelax;
	
	/**
	 * Each default is an empty string, not null, so the text can be shown before any best value is
	 * set.
	 */
	private String bestduration_info = "";
	private String bestinterval_info = "";
	private String bestrelax_info = "";
	
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public int getRelax() {
		return relax;
	}
	public void setRelax(int relax) {
		this.relax = relax;
	}
	public String getLight() {
		return light;
	}
	public void setLight(String light) {
		this.light = light;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	public int getSymptomnum() {
		return symptomnum;
	}
	public void setSymptomnum(int symptomnum) {
		this.symptomnum = symptomnum;
	}
	public int getBestduration() {
		return bestduration;
	}
	public void setBestduration(int bestduration) {
		this.bestduration = bestduration;
		// setBestduration(30) stores 30 and sets the info text to the duration label followed by
		// 30 and the minute unit; a later direct call to setBestduration_info replaces that text
		// until the next setBestduration call.
		setBestduration_info("最佳使用手机时长  "+bestduration+"分钟");
	}
	public int getBestinterval() {
		return bestinterval;
	}
	public void setBestinterval(int bestinterval) {
		this.bestinterval = bestinterval;
		// Same pattern as the duration setter: the interval label is joined with the number and
		// the minute unit, so setBestinterval(45) makes the text end with "45分钟".
		setBestinterval_info("建议每次用眼时长  "+bestinterval+"分钟");
	}
	public int getBestrelax() {
		return bestrelax;
	}
	public void setBestrelax(int bestrelax) {
		this.bestrelax = bestrelax;
		// Rebuilds the relax text on each call, so the number and the text stay matched as long as
		// the text is not set separately.
		setBestrelax_info("缓解疲劳最佳休息时长  "+bestrelax+"分钟");
	}
	public String getBestduration_info() {
		return bestduration_info;
	}
	public void setBestduration_info(String bestduration_info) {
		this.bestduration_info = bestduration_info;
	}
	public String getBestinterval_info() {
		return bestinterval_info;
	}
	public void setBestinterval_info(String bestinterval_info) {
		this.bestinterval_info = bestinterval_info;
	}
	public String getBestrelax_info() {
		return bestrelax_info;
	}
	public void setBestrelax_info(String bestrelax_info) {
		this.bestrelax_info = bestrelax_info;
	}
	
}
