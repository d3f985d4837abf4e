package com.lorbevo.healtheye.recipe.activity.exercise;

import com.lorbevo.healtheye.R;

/** Calls out 15 s and 3 s left (ticks of 1 s over 30 s). */
class LookFarCountDownTimer extends ExerciseTimer {
    LookFarCountDownTimer(LookFarActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    void onStep(int tick) {
        if (tick == 15) {
            play(R.raw.lookfar_start_15s);
        } else if (tick == 27) {
            play(R.raw.lookfar_start_3s);
        }
    }
}
