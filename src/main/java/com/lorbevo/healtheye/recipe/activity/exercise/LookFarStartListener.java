package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;

class LookFarStartListener extends StartClickListener {
    LookFarStartListener(LookFarAndNearActivity activity) {
        super(activity, 0);
    }

    @Override
    Handler delayHandler() {
        return ((LookFarAndNearActivity) activity).delayHandler;
    }
}
