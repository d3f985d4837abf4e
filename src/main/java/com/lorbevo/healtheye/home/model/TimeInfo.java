/*
 * Serializable pair of clock times, open and close, each kept as a separate hour and minute that
 * default to 18:00 and 06:00. The setters accept any int unchanged. getOpenTime and getCloseTime
 * turn each pair into zero-padded "HH:mm" text for display.
 */
package com.lorbevo.healtheye.home.model;

import java.io.Serializable;

public class TimeInfo implements Serializable{
	
	/**
	 * 打开小时数
	 */
	private int openHour = 18;
	
	/**
	 * 打开分钟数
	 */
	private int openMinute = 0;
	
	/**
	 * 关闭小时数
	 */
	private int closeHour = 6;
	
	/**
	 * 关闭分钟数
	 */
	private int closeMinute = 0;
	
	
	/**
	 * 获取格式时间
	 */
	public String getOpenTime() {
		// Only values under 10 get a leading zero: hour 7 and minute 5 give "07:05", while hour 18
		// and minute 0 give "18:00".
		String openHourString = openHour < 10 ? "0" + openHour : "" + openHour;
		String openMinuteString = openMinute < 10 ? "0" + openMinute : "" + openMinute;
		return openHourString + ":" + openMinuteString;
	}
	
	/**
	 * 获取格式时间
	 */
	public String getCloseTime() {
		String closeHourString = closeHour < 10 ? "0" + closeHour : "" + closeHour;
		String closeMinuteString = closeMinute < 10 ? "0" + closeMinute : "" + closeMinute;
		return closeHourString + ":" + closeMinuteString;
	}


	public int getOpenHour() {
		return openHour;
	}

	public void setOpenHour(int openHour) {
		this.openHour = openHour;
	}

	public int getOpenMinute() {
		return openMinute;
	}

	public void setOpenMinute(int openMinute) {
		this.openMinute = openMinute;
	}

	public int getCloseHour() {
		return closeHour;
	}

	public void setCloseHour(int closeHour) {
		this.closeHour = closeHour;
	}

	public int getCloseMinute() {
		return closeMinute;
	}

	public void setCloseMinute(int closeMinute) {
		this.closeMinute = closeMinute;
	}
}
