/*
 * Serializable holder for a reminder schedule: interval, duration, eye-exercise time and the index
 * of a chosen custom time.
 */
package com.lorbevo.healtheye.base.model;

import java.io.Serializable;

public class ChildConfig implements Serializable
{
	private int interval;// 间隔

	private int duration;// 持续时间

    /**
     * Stays 10 with the no-argument constructor; the three-argument one overwrites it.
     */
    private int relax = 10;// 眼保健操时间

    private int customIndex;//自定义时间的选择

    public ChildConfig()
    {
        super();
    }

	/**
	 * Arguments come as interval, relax, duration, not in field order; customIndex stays 0.
	 */
	public ChildConfig(int interval, int relax, int duration)
    {
        this.duration = duration;
        this.interval = interval;
        this.relax = relax;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getRelax() {
        return relax;
    }

    public void setRelax(int relax) {
        this.relax = relax;
    }

    public int getCustomIndex() {
        return customIndex;
    }

    public void setCustomIndex(int customIndex) {
        this.customIndex = customIndex;
    }
}
