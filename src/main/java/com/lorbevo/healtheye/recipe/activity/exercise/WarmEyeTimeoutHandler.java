package com.lorbevo.healtheye.recipe.activity.exercise;

class WarmEyeTimeoutHandler extends StartTimerHandler {
    WarmEyeTimeoutHandler(WarmEyeActivity activity) {
        super(activity);
    }
}
