package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;

import com.lorbevo.healtheye.R;

class EyeclosedStartListener extends StartClickListener {
    EyeclosedStartListener(EyeclosedRollingActivity activity) {
        super(activity, R.raw.eyeclosedrolling_start);
    }

    @Override
    Handler delayHandler() {
        return ((EyeclosedRollingActivity) activity).timeoutHandler;
    }
}
