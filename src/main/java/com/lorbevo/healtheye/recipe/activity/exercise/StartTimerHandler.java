package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the exercise timer when its delayed message arrives.
 */
class StartTimerHandler extends Handler {
    final ExerciseBaseFragmentActivity activity;

    StartTimerHandler(ExerciseBaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.timeCount != null) {
            activity.timeCount.start();
        }
    }
}
