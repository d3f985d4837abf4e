package com.lorbevo.healtheye.recipe.activity.exercise;

class LookFarTimeoutHandler extends StartTimerHandler {
    LookFarTimeoutHandler(LookFarAndNearActivity activity) {
        super(activity);
    }
}
