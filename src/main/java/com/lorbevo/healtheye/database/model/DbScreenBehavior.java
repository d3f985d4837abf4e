/*
 * Serializable record of screen-on time for one hour of a recorded date and user. It has plain
 * accessors and does no checks on the values it stores.
 */
package com.lorbevo.healtheye.database.model;

import java.io.Serializable;
import java.util.Date;

public class DbScreenBehavior implements Serializable {
	private Date recorddate;
	private String recordtime;
	/**
	 * The setter accepts any int, including values outside 0 to 23, because no range check is done
	 * here.
	 */
	private int hour;
	private int screenontime;
	private String username;

	public Date getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(Date recorddate) {
		this.recorddate = recorddate;
	}

	public int getScreenontime() {
		return screenontime;
	}

	public void setScreenontime(int screenontime) {
		this.screenontime = screenontime;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public String getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
