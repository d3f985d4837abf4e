/*
 * Counts usage sessions of at least 300 seconds from UsageTimer's start and end times, and reports
 * whether the current running session is already that long.
 */
package com.lorbevo.healtheye.base.service.model;

public class LongSessionCounter extends UsageTimer {
	private int sessionCount;

	public LongSessionCounter() {
	}

	public void recordLongSession() {
		if (getEndTime() > getStartTime()) {
			// Example: start at 0 ms and end at 301,000 ms give 301 seconds, which is at least
			// 300, so sessionCount rises by one.
			long elapsed = (getEndTime() - getStartTime()) / 1000;
			if (elapsed >= LONG_SESSION_SECONDS) {
				sessionCount++;
			}
		}
	}
	
	@Override
	public void reset(){
		super.reset();
		sessionCount = 0;
	}
	
	public int getSessionCount(){
		return sessionCount;
	}
	
	public boolean isCurrentSessionLong(){
		int seconds = getCurrentSessionSeconds();
		return seconds >= LONG_SESSION_SECONDS;
	}
}
