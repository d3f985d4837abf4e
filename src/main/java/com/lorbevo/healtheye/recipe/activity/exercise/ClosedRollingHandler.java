package com.lorbevo.healtheye.recipe.activity.exercise;

class ClosedRollingHandler extends StartTimerHandler {
    ClosedRollingHandler(EyeclosedRollingActivity activity) {
        super(activity);
    }
}
