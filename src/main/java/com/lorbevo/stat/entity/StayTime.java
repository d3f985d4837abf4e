/*
 * One stay-time record: an identifying name, a date and an integer duration. The date field starts
 * as the Date object StatConfig.PUSH_DATE refers to at construction, so records built meanwhile
 * share that one reference.
 */
package com.lorbevo.stat.entity;

import com.lorbevo.stat.core.StatConfig;

import java.io.Serializable;
import java.util.Date;

public class StayTime implements Serializable {

    private String identifyName;
    /**
     * statDate 统计日期
     */
    private Date statDate = StatConfig.PUSH_DATE;
    /**
     * duration 持续时长
     */
    private int duration;

    public String getIdentifyName() {
        return identifyName;
    }

    public void setIdentifyName(String identifyName) {
        this.identifyName = identifyName;
    }

    /**
     * Returns the stored Date reference itself, not a copy.
     */
    public Date getStatDate() {
        return statDate;
    }

    public void setStatDate(Date statDate) {
        this.statDate = statDate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
