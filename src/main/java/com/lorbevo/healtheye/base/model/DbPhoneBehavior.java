/*
 * Data holder for one record of a user's phone behavior: counts of shakes, flips, dark and bright
 * conditions, night and morning use and bad postures, plus an unlock ratio. It has no logic; each
 * field is read and written through a plain accessor pair.
 */
package com.lorbevo.healtheye.base.model;

import java.sql.Date;

/**
 * 手机行为
 */
public class DbPhoneBehavior {

	/**
	 * A java.sql.Date carrying the day of the record, while recordtime keeps the time as text.
	 */
	private Date recorddate;
	private int shake;// 震动的次数
	private int lateral;// 翻转次数
	private int dark;// 阴暗环境的次数
	private int light;// 明亮环境的时间； 打开手电筒的次数（包含光线环境的时间）
	/**
	 * Stored as a whole number, so any fraction must be scaled before it is set.
	 */
	private int lockscreenrate;// 解锁占比
	private int night;//夜间使用
	private int morning;//清晨使用
	private String recordtime;//记录时间
	private String username;//用户名  
	private int badnum;//不良姿势记录次数

	/**日期*/
	public Date getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(Date recorddate) {
		this.recorddate = recorddate;
	}

	/**震动的次数*/
	public int getShake() {
		return shake;
	}

	public void setShake(int shake) {
		this.shake = shake;
	}

	/**翻转次数*/
	public int getLateral() {
		return lateral;
	}

	public void setLateral(int lateral) {
		this.lateral = lateral;
	}

	/**阴暗环境的次数*/
	public int getDark() {
		return dark;
	}

	public void setDark(int dark) {
		this.dark = dark;
	}

	/**
	 * 明亮环境的时间（包含光线环境的时间）
	 */
	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	/**解锁占比*/
	public int getLockscreenrate() {
		return lockscreenrate;
	}

	public void setLockscreenrate(int lockscreenrate) {
		this.lockscreenrate = lockscreenrate;
	}

	/**夜间使用次数*/
	public int getNight() {
		return night;
	}

	public void setNight(int night) {
		this.night = night;
	}

	/**清晨使用次数*/
	public int getMorning() {
		return morning;
	}

	public void setMorning(int morning) {
		this.morning = morning;
	}

	/**记录时间*/
	public String getRecordtime() {
		return recordtime;
	}

	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	/**
	 * 用户名
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 不良记录次数
	 */
	public int getBadnum() {
		return badnum;
	}

	public void setBadnum(int badnum) {
		this.badnum = badnum;
	}

}
