/*
 * Serializable tally of one day's exercises: counts for eye exercises, blinking and neck
 * exercises, per-kind and whole-day finished flags, and a date string. Apart from the derived
 * total, each accessor just reads or writes its field.
 */
package com.lorbevo.healtheye.base.model;

import java.io.Serializable;

public class ExerciseInfo implements Serializable {
    private int eyeCount; //眼保健操次数
    private int blinkCount;//眨眼次数
    private int cervicalCount;//颈椎操次数
    /**
     * Only a cache; getTotalCount overwrites it on every read.
     */
    private int totalCount;
    private int count = 2;
    private int dayCount;

    private boolean todayFinished;//当天是否完成
    private boolean eyeFinished ;
    private boolean blinkFinished ;
    /**
     * Starts true while the eye and blink flags start false, so a new object counts neck exercises
     * as done.
     */
    private boolean cervicalFinished = true;
    private String date ;
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        // Recomputed from the three counts, so a value from setTotalCount is lost on the next
        // read; for example eye 2, blink 3, cervical 1 gives 6.
        totalCount = eyeCount + blinkCount + cervicalCount;
        return totalCount;
    }

    /**
     * The stored value lasts only until getTotalCount is next called.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getEyeCount() {
        return eyeCount;
    }

    public void setEyeCount(int eyeCount) {
        this.eyeCount = eyeCount;
    }

    public int getCervicalCount() {
        return cervicalCount;
    }

    public void setCervicalCount(int cervicalCount) {
        this.cervicalCount = cervicalCount;
    }

    public int getBlinkCount() {
        return blinkCount;
    }

    public void setBlinkCount(int blinkCount) {
        this.blinkCount = blinkCount;
    }

    public boolean isBlinkFinished() {
        return blinkFinished;
    }

    public void setBlinkFinished(boolean blinkFinished) {
        this.blinkFinished = blinkFinished;
    }

    public boolean isCervicalFinished() {
        return cervicalFinished;
    }

    public void setCervicalFinished(boolean cervicalFinished) {
        this.cervicalFinished = cervicalFinished;
    }

    public boolean isEyeFinished() {
        return eyeFinished;
    }

    public void setEyeFinished(boolean eyeFinished) {
        this.eyeFinished = eyeFinished;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isTodayFinished() {
        return todayFinished;
    }

    public void setTodayFinished(boolean todayFinished) {
        this.todayFinished = todayFinished;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }
}
