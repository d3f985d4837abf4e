/*
 * Screen timing record that adds an open counter and per-hour tracking. hour, hourOpenTime and
 * hourSumTime describe the current clock hour. generateHourBehavior either starts a new hour or
 * appends a snapshot of the current hour to hourBehaviors. It shares one lock with
 * getHourBehaviors.
 */
package com.lorbevo.healtheye.service.stat.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScreenBehavior extends Behavior {

	/**
	 * 开屏数
	 */
	private int openNum = 1;

	/**
	 * -1 matches no clock hour, so the first generateHourBehavior call always starts a new hour.
	 */
	private int hour = -1;

	private long hourOpenTime;

	private long hourSumTime;

	private List<HourBehavior> hourBehaviors = new ArrayList<ScreenBehavior.HourBehavior>();

	public int getOpenNum() {
		return openNum;
	}

	public void setOpenNum(int openNum) {
		this.openNum = openNum;
	}

	public void incOpenNum() {
		this.openNum++;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public long getHourOpenTime() {
		return hourOpenTime;
	}

	public void setHourOpenTime(long hourOpenTime) {
		this.hourOpenTime = hourOpenTime;
	}

	public long getHourSumTime() {
		return hourSumTime;
	}

	public void countHourSumTime() {
		// A zero hourOpenTime means no hour has started yet, so nothing is added.
		if (this.getEndTime() > this.hourOpenTime && hourOpenTime > 0) {
			this.hourSumTime += (this.getEndTime() - this.hourOpenTime) / 1000;
		}
	}

	public synchronized void generateHourBehavior() {
		int calendarH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// A changed hour only resets tracking and adds no entry; entries are added only on calls
		// made within the same hour.
		if (calendarH != this.hour) {
			this.hour = calendarH;
			this.hourOpenTime = System.currentTimeMillis();
			this.hourSumTime = 0;
		} else {
			HourBehavior hourBehavior = new HourBehavior();
			hourBehavior.setHour(this.hour);
			// Example: hourSumTime 600 and an hour opened 120 seconds ago record 720 seconds.
			hourBehavior.setSumTime(this.hourSumTime + (System.currentTimeMillis() - this.hourOpenTime) / 1000);
			this.hourBehaviors.add(hourBehavior);
		}
	}

	public synchronized List<HourBehavior> getHourBehaviors() {
		// Returns the stored list itself, so callers see and share later additions.
		return hourBehaviors;
	}

	public static class HourBehavior {
		/**
		 * 小时
		 */
		private int hour;
		/**
		 * 小时内部使用时间
		 */
		private long sumTime;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public long getSumTime() {
			return sumTime;
		}

		public void setSumTime(long sumTime) {
			this.sumTime = sumTime;
		}

	}
}
