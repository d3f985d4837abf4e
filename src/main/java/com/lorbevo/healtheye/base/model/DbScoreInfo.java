package com.lorbevo.healtheye.base.model;

import java.sql.Date;

/**
 * 视力得分，scoretb 的一行
 */
public class DbScoreInfo {

	private Date recorddate;
	private int score;
	private String recordtime;
	private String username;

	public Date getRecorddate() {
		return recorddate;
	}

	public void setRecorddate(Date recorddate) {
		this.recorddate = recorddate;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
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
