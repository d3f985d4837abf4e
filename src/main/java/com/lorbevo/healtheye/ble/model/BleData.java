/*
 * Serializable record of one batch of eye-use measurements: five integer durations fixed by the
 * constructor plus an optional date string, all readable and replaceable through getters and
 * setters. Lists of these records are held by the request and response models of the same package.
 */
package com.lorbevo.healtheye.ble.model;

import java.io.Serializable;

public class BleData implements Serializable {
    private int totalTime; //总时间
    private int wearyEye; //疲劳时间
    private int nearDuration; //近距离持续时间
    private int lowLight; //弱光时间
    private int highLight; //强光时间
    /**
     * Not set by the constructor, so it stays null until setDate is called.
     */
    private String date; //日期

    /**
     * All five arguments are int, so swapping two at a call site compiles silently; the order is
     * total, weary, near, low light, high light.
     */
    public BleData(int totalTime, int wearyEye, int nearDuration, int lowLight, int highLight) {
        this.totalTime = totalTime;
        this.wearyEye = wearyEye;
        this.nearDuration = nearDuration;
        this.lowLight = lowLight;
        this.highLight = highLight;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getWearyEye() {
        return wearyEye;
    }

    public void setWearyEye(int wearyEye) {
        this.wearyEye = wearyEye;
    }

    public int getNearDuration() {
        return nearDuration;
    }

    public void setNearDuration(int nearDuration) {
        this.nearDuration = nearDuration;
    }

    public int getLowLight() {
        return lowLight;
    }

    public void setLowLight(int lowLight) {
        this.lowLight = lowLight;
    }

    public int getHighLight() {
        return highLight;
    }

    public void setHighLight(int highLight) {
        this.highLight = highLight;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
