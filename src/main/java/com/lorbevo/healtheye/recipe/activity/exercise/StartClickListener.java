package com.lorbevo.healtheye.recipe.activity.exercise;

import android.view.View;

/**
 * Start button of an exercise: hides the guide, plays the start sound (if any) and starts the
 * timer, through the activity's delay handler when one is given.
 */
class StartClickListener implements View.OnClickListener {
    final ExerciseBaseFragmentActivity activity;
    private final int soundId;

    StartClickListener(ExerciseBaseFragmentActivity activity, int soundId) {
        this.activity = activity;
        this.soundId = soundId;
    }

    android.os.Handler delayHandler() {
        return null;
    }

    @Override
    public void onClick(View v) {
        activity.showQuestionLayout();
        if (activity.gifDrawable != null) {
            activity.gifDrawable.start();
        }
        if (soundId != 0 && activity.soundIds != null && activity.soundIds.get(soundId) != null) {
            activity.playSound(activity.soundIds.get(soundId));
        }
        android.os.Handler handler = delayHandler();
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else if (activity.timeCount != null) {
            activity.timeCount.start();
        }
    }
}
