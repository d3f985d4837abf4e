package com.lorbevo.healtheye.recipe.activity.exercise;

import com.lorbevo.healtheye.recipe.model.TimeCount;

/**
 * Exercise count-down: the progress ring shows the time left, each tick calls onStep with its
 * index, and the end finishes the exercise.
 */
class ExerciseTimer extends TimeCount {
    final ExerciseBaseFragmentActivity activity;
    private final long total;
    private int tick;

    ExerciseTimer(ExerciseBaseFragmentActivity activity, long total, long interval) {
        super(total, interval);
        this.activity = activity;
        this.total = total;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.circleProgress != null) {
            activity.circleProgress.setProgress((int) (millisUntilFinished * 100 / total));
        }
        onStep(tick++);
    }

    void onStep(int tick) {
    }

    void play(int rawId) {
        if (activity.soundIds != null && activity.soundIds.get(rawId) != null) {
            activity.playSound(activity.soundIds.get(rawId));
        }
    }

    @Override
    public void onFinish() {
        activity.finishExercise();
    }
}
