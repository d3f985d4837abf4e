package com.lorbevo.healtheye.recipe.activity.exercise;

import com.lorbevo.healtheye.R;

/** Three rounds of rubbing the palms and covering the eyes, each half of a third of the time. */
class WarmEyeCountdown extends ExerciseTimer {
    private static final int[] RUBS = {R.raw.warmeye_rub_1, R.raw.warmeye_rub_2, R.raw.warmeye_rub_3};
    private static final int[] MUFFLES = {R.raw.warmeye_muffle_1, R.raw.warmeye_muffle_2};
    private final int round;

    WarmEyeCountdown(WarmEyeActivity activity, long total, long interval) {
        super(activity, total, interval);
        round = (int) (total / interval / 3);
    }

    @Override
    void onStep(int tick) {
        if (tick % round == 0) {
            play(RUBS[tick / round % RUBS.length]);
        } else if (tick % round == round / 2) {
            play(MUFFLES[tick / round % MUFFLES.length]);
        }
    }
}
