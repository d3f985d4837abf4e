/*
 * Request that creates a task, with its endpoint path fixed by the constructor. The caller fills
 * beginDate, taskCount, taskDays and pNumber through the setters. Unset int fields stay 0 and
 * unset strings stay null, since nothing here checks them.
 */
package com.lorbevo.healtheye.recipe.model;

import com.lorbevo.healtheye.base.http.RequestObject;

public class RqJoinTask extends RequestObject {

    /**
     * The date is kept as plain text; no format is checked or converted here.
     */
    private String beginDate;

    private int taskCount;
    private int taskDays;
    private String pNumber;

    public RqJoinTask() {
        super("/v2.0/fn/task/create");
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getTaskDays() {
        return taskDays;
    }

    public void setTaskDays(int taskDays) {
        this.taskDays = taskDays;
    }

    public String getpNumber() {
        return pNumber;
    }

    public void setpNumber(String pNumber) {
        this.pNumber = pNumber;
    }
}
