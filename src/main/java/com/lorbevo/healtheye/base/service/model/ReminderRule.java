/*
 * Base reminder rule that allows a reminder on first use, or once INTERVAL_SECONDS (1800) have
 * passed since lastTime. Subclasses add their own conditions and message.
 */
package com.lorbevo.healtheye.base.service.model;

import com.lorbevo.healtheye.base.service.UserBehaviorStat;

public class ReminderRule {
	/**
	 * This field is public and not final, so changing it affects every rule.
	 */
	public static int INTERVAL_SECONDS = 30 * 60;
	
	protected UserBehaviorStat behaviorStat;
		
	protected String message;
	
	protected long lastTime = -1;
	private long elapsedSaved;
	
	public ReminderRule(UserBehaviorStat behaviorStat)
	{
		this.behaviorStat = behaviorStat;
	}

	public boolean shouldRemind() {
		boolean result = false;
		if (lastTime <= 0) {
			result = true;
		} else {
			int elapsedSeconds = (int) ((System.currentTimeMillis() - lastTime) / 1000);
			if (elapsedSeconds >= INTERVAL_SECONDS) {
				result = true;
			}
		}
		
		return result;
	}
	
	public String getMessage() {
		return message;
	}
	
	public long getLastTime()
	{
		return lastTime;
	}
	
	public void setLastTime(long time) {
		this.lastTime = time;
	}
	
	public void restoreElapsed()
	{
		// Example: if saveElapsed ran when lastTime was 600 s old, this sets lastTime to 600 s
		// before now, so the interval resumes without counting the gap. If nothing was saved,
		// elapsedSaved is 0 and lastTime becomes now.
		lastTime = System.currentTimeMillis() - elapsedSaved;
	}
	
	public void saveElapsed()
	{
		if (lastTime > 0) {
			elapsedSaved = System.currentTimeMillis() - lastTime;
		}
	}
}
