package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;
import android.os.Message;

import com.lorbevo.healtheye.R;

/**
 * what 1 starts the flight, 2 redraws the bird, 3 ends the exercise.
 */
class EyeMoveHandler extends Handler {
    private final EyeMoveActivity activity;

    EyeMoveHandler(EyeMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.startTimer();
                if (activity.soundIds != null) {
                    activity.playSound(activity.soundIds.get(R.raw.eyemove));
                }
                break;
            case 2:
                activity.updateDestRect();
                activity.eyeView.invalidate();
                break;
            case 3:
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.finishExercise();
                break;
        }
    }
}
