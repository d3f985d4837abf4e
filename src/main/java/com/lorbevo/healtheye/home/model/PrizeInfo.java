/*
 * Plain serializable record of four strings and one int, read and written through getters and
 * setters that do no checking or conversion. The start and end times stay as raw strings, so any
 * parsing or ordering between them is left to whoever reads them.
 */
package com.lorbevo.healtheye.home.model;

import java.io.Serializable;

public class PrizeInfo implements Serializable{
	
	/**
	 * 活动名
	 */
	String informTitle;
	
	/**
	 * 活动链接
	 */
	String informLink;
	
	/**
	 * 活动开始时间
	 */
	String informStaTime;
	
	/**
	 * 活动结束时间
	 */
	String informEndTime;
	
	/**
	 * 活动等级
	 */
	int informLevel;
	
	public String getInformTitle() {
		return informTitle;
	}
	public void setInformTitle(String informTitle) {
		this.informTitle = informTitle;
	}
	public String getInformLink() {
		return informLink;
	}
	public void setInformLink(String informLink) {
		this.informLink = informLink;
	}
	public String getInformStaTime() {
		return informStaTime;
	}
	public void setInformStaTime(String informStaTime) {
		this.informStaTime = informStaTime;
	}
	public String getInformEndTime() {
		return informEndTime;
	}
	public void setInformEndTime(String informEndTime) {
		this.informEndTime = informEndTime;
	}
	/**
	 * An unset level reads as 0, the int default.
	 */
	public int getInformLevel() {
		return informLevel;
	}
	public void setInformLevel(int informLevel) {
		this.informLevel = informLevel;
	}
}
