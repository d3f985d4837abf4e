package com.lorbevo.healtheye.recipe.activity.exercise;

/** Plays the start, 3 m and 6 m calls every 15 ticks. */
class LookFarCountdown extends ExerciseTimer {
    LookFarCountdown(LookFarAndNearActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    void onStep(int tick) {
        int[] ids = ((LookFarAndNearActivity) activity).voiceResIds;
        if (tick % 15 == 0) {
            play(ids[tick / 15 % ids.length]);
        }
    }
}
