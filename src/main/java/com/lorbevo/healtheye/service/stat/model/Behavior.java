/*
 * Base timing record: callers set millisecond start and end stamps, and countSumTime adds each
 * finished interval to sumTime in seconds. While type is TIME_START, getTotalTime and
 * getPersistTime also count the running interval since startTime.
 */
package com.lorbevo.healtheye.service.stat.model;

public class Behavior {

	private int type;
	
	public static final int TIME_START = 1;
	
	public static final int TIME_STOP = 0;

	private long startTime;
	
	/**
	 * Five minutes, in seconds; subclasses compare interval lengths against it.
	 */
	public static final int BAD_PERSIST_TIME = 5 * 60;
	
	private long endTime;
	
	private long sumTime;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public long getSumTime() {
		return sumTime;
	}
	
	public void countSumTime() {
		// An end stamp that is not after the start adds nothing, so a stale end time from a
		// previous interval is ignored.
		if (this.endTime > this.startTime) {
			this.sumTime += (this.endTime - this.startTime) / 1000;
		}
	}
	
	public long getTotalTime() {
		long totalTime = sumTime;
		if (type == TIME_START) {
			// Example: sumTime 120 and a start 30,000 ms ago give a total of 150 seconds.
			totalTime += (System.currentTimeMillis() - startTime) / 1000;
		}
		
		return totalTime;
	}
	
	public int getPersistTime() {
		int onePersist = 0;
		if (type == TIME_START) {
			onePersist = (int) ((System.currentTimeMillis() - startTime) / 1000);
		}
		return onePersist;
	}
	
	public void reset() {
		if (type == TIME_START) {
			// A running interval restarts from now, so time before the reset is dropped from later
			// totals.
			this.startTime = System.currentTimeMillis();
		}
		this.sumTime = 0;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
	
}
