/*
 * Serializable daily time window whose open time defaults to 18:00 and close time to 06:00, so the
 * default window crosses midnight. getOpenTime and getCloseTime format hour and minute as HH:mm,
 * adding a leading zero to values below 10; for example, openHour 7 and openMinute 5 give "07:05".
 * The setters accept any int without range checks.
 */
package com.lorbevo.healtheye.common.model;

import java.io.Serializable;

public class TimeInfo implements Serializable {
	private int openHour = 18;
	private int openMinute = 0;
	private int closeHour = 6;
	private int closeMinute = 0;

	public String getOpenTime() {
		return (openHour < 10 ? ("0" + openHour) : (openHour + "")) + ":"
				+ (openMinute < 10 ? ("0" + openMinute) : (openMinute + ""));
	}

	public String getCloseTime() {
		return (closeHour < 10 ? ("0" + closeHour) : (closeHour + "")) + ":"
				+ (closeMinute < 10 ? ("0" + closeMinute) : (closeMinute + ""));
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
