/*
 * Keeps per-hour usage durations on top of UsageTimer. recordHour either starts a new hour by
 * resetting the hour baseline, or, within the same hour, appends an HourRecord. That record holds
 * the seconds collected by accumulateHourElapsed plus the time since hourStartMillis. getRecords
 * exposes the resulting list.
 */
package com.lorbevo.healtheye.base.service.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourlyUsageLog extends UsageTimer {
	private int recordCount;
	private int currentHour;
	
	private long hourStartMillis;
	private long hourElapsedSeconds;
	
	private List<HourRecord> records = new ArrayList<HourRecord>();
	
	public HourlyUsageLog() {
		recordCount = 1;
	}
	
	public int getRecordCount() {
		return recordCount;
	}
	
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	
	public void incrementRecordCount(){
		this.recordCount++;
	}
	
	public int getCurrentHour() {
		return currentHour;
	}

	public void setCurrentHour(int currentHour) {
		this.currentHour = currentHour;
	}
	
	public long getHourStartMillis() {
		return hourStartMillis;
	}

	public void setHourStartMillis(long hourStartMillis) {
		this.hourStartMillis = hourStartMillis;
	}

	public long getHourElapsedSeconds() {
		return hourElapsedSeconds;
	}
	
	public void accumulateHourElapsed()
	{
		if (getEndTime() > hourStartMillis) {
			hourElapsedSeconds += (getEndTime() - hourStartMillis) / 1000;
		}		
	}

	public synchronized void  recordHour() {
		// The hour of day lands in a variable named day. A change of hour records nothing; it only
		// resets hourStartMillis and hourElapsedSeconds.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.HOUR_OF_DAY);
		if (day != currentHour) {
			currentHour = day;
			hourStartMillis = System.currentTimeMillis();
			hourElapsedSeconds = 0;
		} else {
			HourRecord record = new HourRecord();
			record.setHour(currentHour);
			// Example: with hourElapsedSeconds at 120 and hourStartMillis five minutes ago, the
			// record gets 120 + 300 = 420 seconds. Each call within the same hour appends another
			// record rather than replacing one.
			record.setDurationSeconds(hourElapsedSeconds
					+ (System.currentTimeMillis() - hourStartMillis) / 1000);
			records.add(record);
		}
	}

	public synchronized List<HourRecord> getRecords() {
		// Returns the live list rather than a copy, so the caller sees records added later.
		return records;
	}
	
	public static class HourRecord {
		private int hour;
		private long durationSeconds;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public long getDurationSeconds() {
			return durationSeconds;
		}

		public void setDurationSeconds(long durationSeconds) {
			this.durationSeconds = durationSeconds;
		}
	}
}
