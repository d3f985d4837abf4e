package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;

class WarmEyeStartListener extends StartClickListener {
    WarmEyeStartListener(WarmEyeActivity activity) {
        super(activity, 0);
    }

    @Override
    Handler delayHandler() {
        return ((WarmEyeActivity) activity).timerHandler;
    }
}
