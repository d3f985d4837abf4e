package com.lorbevo.healtheye.recipe.activity.exercise;

/** Moves the focus circle each tick. */
class FocusCountDownTimer extends ExerciseTimer {
    FocusCountDownTimer(FocusExerciseActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    void onStep(int tick) {
        FocusExerciseActivity a = (FocusExerciseActivity) activity;
        if (a.circleView != null) {
            a.updateRadius();
        }
    }
}
