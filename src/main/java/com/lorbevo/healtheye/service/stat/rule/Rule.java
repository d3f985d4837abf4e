/*
 * Base rule that rate-limits alerts: isTrigger is true if no alert is recorded or ALERT_INTERVAL
 * seconds have passed since the last one. lockScreen and openScreen shift the last alert time so
 * that screen-off time does not count toward the interval.
 */
package com.lorbevo.healtheye.service.stat.rule;

import com.lorbevo.healtheye.service.stat.UserBehaviorStat;

public class Rule {

	/**
	 * Thirty minutes in seconds; it is static and not final, so a change applies to every rule.
	 */
	public static int ALERT_INTERVAL = 30 * 60;
	
	private long rangeLastAlert;
	protected long mLastAlertTime = -1;
	protected String mMessage;
	protected UserBehaviorStat mUserBehaviorStat;
	
	public Rule(UserBehaviorStat userBehaviorStat) {
		mUserBehaviorStat = userBehaviorStat;
	}
	
	/**
	 * 在范围内立即提醒，之后有间隔的提醒
	 */
	public boolean isTrigger() {
		if (mLastAlertTime <= 0) {
			return true;
		} else {
			if ((int)((System.currentTimeMillis() - mLastAlertTime) / 1000) >= ALERT_INTERVAL) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public String getMessage() {
		return mMessage;
	}

	public long getLastAlertTime() {
		return mLastAlertTime;
	}

	public void setLastAlertTime(long mLastAlertTime) {
		this.mLastAlertTime = mLastAlertTime;
	}
	
	public void openScreen() {
		// Example: lock 10 minutes after an alert, then unlock; the last alert becomes now minus
		// 10 minutes, leaving 20 to wait. With no lock recorded, it sets the time to now and
		// starts a full interval.
		mLastAlertTime = System.currentTimeMillis() - rangeLastAlert;
	}
	
	public void lockScreen() {
		if (mLastAlertTime > 0) {
			// Only recorded when an alert time exists.
			rangeLastAlert = System.currentTimeMillis() - mLastAlertTime;
		}
	}
}
