/*
 * Counts completed sessions of 300 seconds or more on top of UsageTimer, and reports whether the
 * session now running has passed that mark.
 */
package com.lorbevo.healtheye.base.service.model;

public class ProlongedSessionCounter extends UsageTimer {
	private int sessionCount;

	public ProlongedSessionCounter() {
	}

	public void recordLongSession() {
		if (getEndTime() > getStartTime()) {
			// Nothing is counted unless the end time is after the start time, so an unset or
			// earlier end time is ignored.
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
