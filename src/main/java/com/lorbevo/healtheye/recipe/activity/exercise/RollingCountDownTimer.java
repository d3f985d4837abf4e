package com.lorbevo.healtheye.recipe.activity.exercise;

/** Calls a new direction every tick, in the order top, bottom, left, right. */
class RollingCountDownTimer extends ExerciseTimer {
    RollingCountDownTimer(EyeRollingActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    void onStep(int tick) {
        int[] ids = ((EyeRollingActivity) activity).rollGifIds;
        play(ids[tick % ids.length]);
    }
}
