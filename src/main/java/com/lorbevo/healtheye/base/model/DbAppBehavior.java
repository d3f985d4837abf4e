package com.lorbevo.healtheye.base.model;

import java.sql.Date;

/**
 * 应用使用行为，appbehaviortb 的一行
 */
public class DbAppBehavior {

	private String appname;// 应用包名
	private int usetime;// 使用时长，秒
	private int starttimes;// 启动次数
	private int apptype;// 应用类别 1-5
	private Date recorddate;
	private String recordtime;
	private String username;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public int getUsetime() {
		return usetime;
	}

	public void setUsetime(int usetime) {
		this.usetime = usetime;
	}

	public int getStarttimes() {
		return starttimes;
	}

	public void setStarttimes(int starttimes) {
		this.starttimes = starttimes;
	}

	public void setApptype(int apptype) {
		this.apptype = apptype;
	}

	public Date getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(Date recorddate) {
		this.recorddate = recorddate;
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
