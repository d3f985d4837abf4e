/*
 * Serializable set of on/off app settings: floating button, fatigue alert, cover, sound, all-day
 * mode, notification bar and start at boot. The constructor sets the defaults, and each flag then
 * has a plain getter and setter.
 */
package com.lorbevo.healtheye.base.model;

import java.io.Serializable;

public class SystemConfig implements Serializable {

    private boolean suspend;//是否显示悬浮按钮

    private boolean fatigueAlert;//是否喊眼睛疲劳判断

    private boolean stopCover;//是否停用遮盖

    private boolean ring;//是否有声音

    private boolean alldayopen;//是否全天开启

    private boolean notificationbar;// 任务栏显示

    private boolean boot;// 应用开机启动

	/**
	 * New settings turn on the fatigue alert, floating button, notification bar and boot start,
	 * and leave cover stopping and all-day mode off; ring is not set here, so it keeps Java's
	 * default false.
	 */
	public SystemConfig()
	{
		fatigueAlert = true;
        stopCover = false;
		suspend = true;
		alldayopen=false;
		notificationbar=true;
		boot=true;
	}

    /**眼睛疲劳报警*/
    public boolean isFatigueAlert() {
        return fatigueAlert;
    }

    public void setFatigueAlert(boolean fatigueAlert) {
        this.fatigueAlert = fatigueAlert;
    }
    /**是否显示悬浮条*/
    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }
    /**铃声*/
    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    /**是否在通知栏显示*/
    public boolean isNotificationbar() {
        return notificationbar;
    }

    public void setNotificationbar(boolean notificationbar) {
        this.notificationbar = notificationbar;
    }
    /**开机自动启动*/
    public boolean isBoot() {
        return boot;
    }

    public void setBoot(boolean boot) {
        this.boot = boot;
    }

    public boolean isAlldayopen() {
        return alldayopen;
    }

    public void setAlldayopen(boolean alldayopen) {
        this.alldayopen = alldayopen;
    }

    public boolean isStopCover() {
        return stopCover;
    }

    public void setStopCover(boolean stopCover) {
        this.stopCover = stopCover;
    }
}
