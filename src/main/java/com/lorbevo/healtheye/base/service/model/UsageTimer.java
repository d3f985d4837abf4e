/*
 * Tracks one timer's start and end times, a running or stopped state, and a running total of
 * finished sessions in seconds. The session counters and reminder items extend this class.
 */
package com.lorbevo.healtheye.base.service.model;

public class UsageTimer {
	public static final int LONG_SESSION_SECONDS = 5 * 60;

	public static final int STATE_STOPPED = 0;
	public static final int STATE_RUNNING = 1;
	
	private int state;
		
	private long startTime;
	private long endTime;
	private long totalSeconds;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public long getTotalSeconds() {
		return totalSeconds;
	}
	
	/**
	 * Adds the finished session only if the end is after the start, truncated to whole seconds. It
	 * does not clear start or end, so calling it twice adds the same session twice.
	 */
	public void addSessionToTotal(){
		if (endTime > startTime) {
			totalSeconds += (endTime - startTime) / 1000;
		}
	}
	
	public long getElapsedTotal() {
		long result = totalSeconds;
		// Example: a total of 600 s with a running session started 90 s ago returns 690.
		if (state == STATE_RUNNING) {
			result += (System.currentTimeMillis() - startTime) / 1000;
		}
		return result;
	}

	public int getCurrentSessionSeconds() {
		int result = 0;

		if (state == STATE_RUNNING) {
			result = (int) ((System.currentTimeMillis() - startTime) / 1000);
		}

		return result;
	}

	public void reset() {
		// A running session restarts from now, so it carries no time into the cleared total. State
		// and endTime are left unchanged.
		if (state == STATE_RUNNING) {
			startTime = System.currentTimeMillis();
		}
		totalSeconds = 0;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
