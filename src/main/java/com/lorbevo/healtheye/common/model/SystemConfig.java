/*
 * Serializable set of app settings flags, each with a getter and setter. Fatigue alerts,
 * vibration, the notification bar entry and the boot start permission default to on; stopping
 * cover notices and all-day reminders default to off; ring has no initializer, so it also starts
 * false.
 */
package com.lorbevo.healtheye.common.model;

import java.io.Serializable;

public class SystemConfig implements Serializable{

    private boolean fatigueAlert = true;// 疲劳提醒
	private boolean stopCover = false;//停止覆盖安全检测通知
    private boolean ring ;
    /**
     * Despite the name suspend, the comment marks this as the vibration setting; it defaults to
     * true.
     */
    private boolean suspend = true;// 震动

	private boolean alldayopen = false;// 全天使用软件提醒设置开启
	private boolean notificationbar = true;//通知栏显示
	private boolean boot = true;//开机默认启动权限

    public boolean isFatigueAlert() {
        return fatigueAlert;
    }

    public void setFatigueAlert(boolean fatigueAlert) {
        this.fatigueAlert = fatigueAlert;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

	public boolean isNotificationbar() {
		return notificationbar;
	}

	public void setNotificationbar(boolean notificationbar) {
		this.notificationbar = notificationbar;
	}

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
