package com.lorbevo.healtheye.recipe.activity.exercise;

/** Calls the next cue (four directions, then retry) every 5 ticks. */
class ClosedRollingCountDownTimer extends ExerciseTimer {
    ClosedRollingCountDownTimer(EyeclosedRollingActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    void onStep(int tick) {
        int[] ids = ((EyeclosedRollingActivity) activity).closedGifIds;
        if (tick % 5 == 0) {
            play(ids[tick / 5 % ids.length]);
        }
    }
}
