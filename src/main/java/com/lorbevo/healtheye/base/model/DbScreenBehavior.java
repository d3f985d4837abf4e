/*
 * Data holder for the count of screen-on events in one hour of a given day for a user, with the
 * record time kept as text.
 */
package com.lorbevo.healtheye.base.model;

import java.sql.Date;

/**
 * 屏幕行为
 */
public class DbScreenBehavior {

	/**
	 * A java.sql.Date for the day; hour picks the slot within it.
	 */
	private Date recorddate;// 日期
	private int screenontime;// 每小时屏幕开启的次数
	private int hour;// 小时,00-23点
	
	private String recordtime;// 记录时间
	private String username;//用户
	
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
