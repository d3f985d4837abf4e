/*
 * Serializable record of phone-usage tallies for one user at one recorded moment: eight int
 * counters plus a date, a separate time string and the username. It is exposed through plain
 * getters and setters that do no validation.
 */
package com.lorbevo.healtheye.database.model;

import java.io.Serializable;
import java.util.Date;

public class DbPhoneBehavior implements Serializable {
	/**
	 * The date and the recordtime string are stored separately; neither is derived from or checked
	 * against the other, so callers must keep them consistent.
	 */
	private Date recorddate;
	private String recordtime;
	/**
	 * Every int counter defaults to 0 until its setter runs, so an unset counter cannot be told
	 * apart from a recorded zero.
	 */
	private int morning;
	private int night;
	private int lockscreenrate;
	private int light;
	private int dark;
	private int lateral;
	private int shake;
	private int badnum;
	private String username;

	public Date getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(Date recorddate) {
		this.recorddate = recorddate;
	}

	public int getShake() {
		return shake;
	}

	public void setShake(int shake) {
		this.shake = shake;
	}

	public int getLateral() {
		return lateral;
	}

	public void setLateral(int lateral) {
		this.lateral = lateral;
	}

	public int getDark() {
		return dark;
	}

	public void setDark(int dark) {
		this.dark = dark;
	}

	public int getLight() {
		return light;
	}

	public void setLight(int light) {
		this.light = light;
	}

	public int getLockscreenrate() {
		return lockscreenrate;
	}

	public void setLockscreenrate(int lockscreenrate) {
		this.lockscreenrate = lockscreenrate;
	}

	public int getNight() {
		return night;
	}

	public void setNight(int night) {
		this.night = night;
	}

	public int getMorning() {
		return morning;
	}

	public void setMorning(int morning) {
		this.morning = morning;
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

	public int getBadnum() {
		return badnum;
	}

	public void setBadnum(int badnum) {
		this.badnum = badnum;
	}
}
