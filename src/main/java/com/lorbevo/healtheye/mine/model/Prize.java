/*
 * Serializable bean for one item with an id, title, link, start and end time, and level, all set
 * and read through plain accessors with no checks or conversion.
 */
package com.lorbevo.healtheye.mine.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Prize implements Serializable {
	/**
	 * Both int fields, this id and informLevel, are 0 until their setters are called.
	 */
	private int eyeInformId;
	private String informTitle;
	private String informLink;
	/**
	 * Start and end times are kept as raw strings; no format is parsed or enforced here, so any
	 * ordering or date check happens where they are read.
	 */
	private String informStaTime;
	private String informEndTime;
	private int informLevel;
	
	public int getEyeInformId() {
		return eyeInformId;
	}
	public void setEyeInformId(int eyeInformId) {
		this.eyeInformId = eyeInformId;
	}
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
	public int getInformLevel() {
		return informLevel;
	}
	public void setInformLevel(int informLevel) {
		this.informLevel = informLevel;
	}
	
	
	
}
