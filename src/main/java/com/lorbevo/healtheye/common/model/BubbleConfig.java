/*
 * Serializable holder for a set of boolean hint flags and the last launch time, read and written
 * through plain getters and setters. Five "not yet" flags (recipe, test, training, task creation,
 * first launch) start true and the two task completion flags start false, so a new instance
 * describes a user who has done nothing yet. latestLaunchTime stays null until it is set.
 */
package com.lorbevo.healtheye.common.model;

import java.io.Serializable;

public class BubbleConfig implements Serializable {
    /**
     * No initializer, so both task completion flags start false.
     */
    private boolean uncompleteTask;// 未完成任务
    private boolean completeTask;// 完成任务
    private boolean unuseRecipe = true;// 尚未使用推荐配置
    private boolean unuseTest = true;// 尚未进行眼疲劳测试
    private boolean unuseTrain = true;// 尚未进行眼部训练
    private boolean uncreateTask = true;// 尚未创建任务
    private boolean launcherFirst = true;// 首次打开应用
    /**
     * Stored as a String; its format is chosen by the callers that set it.
     */
    private String latestLaunchTime;// 最近一次打开应用的时间

    public boolean isUncompleteTask() {
        return uncompleteTask;
    }

    public void setUncompleteTask(boolean uncompleteTask) {
        this.uncompleteTask = uncompleteTask;
    }

    public boolean isCompleteTask() {
        return completeTask;
    }

    public void setCompleteTask(boolean completeTask) {
        this.completeTask = completeTask;
    }

    public boolean isUnuseRecipe() {
        return unuseRecipe;
    }

    public void setUnuseRecipe(boolean unuseRecipe) {
        this.unuseRecipe = unuseRecipe;
    }

    public boolean isUnuseTest() {
        return unuseTest;
    }

    public void setUnuseTest(boolean unuseTest) {
        this.unuseTest = unuseTest;
    }

    public boolean isUnuseTrain() {
        return unuseTrain;
    }

    public void setUnuseTrain(boolean unuseTrain) {
        this.unuseTrain = unuseTrain;
    }

    public boolean isUncreateTask() {
        return uncreateTask;
    }

    public void setUncreateTask(boolean uncreateTask) {
        this.uncreateTask = uncreateTask;
    }

    public boolean isLauncherFirst() {
        return launcherFirst;
    }

    public void setLauncherFirst(boolean launcherFirst) {
        this.launcherFirst = launcherFirst;
    }

    public String getLatestLaunchTime() {
        return latestLaunchTime;
    }

    public void setLatestLaunchTime(String latestLaunchTime) {
        this.latestLaunchTime = latestLaunchTime;
    }
}
