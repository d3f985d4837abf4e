package com.lorbevo.healtheye.recipe.activity.exercise;

class EyeRollingStartListener extends StartClickListener {
    EyeRollingStartListener(EyeRollingActivity activity) {
        super(activity, 0);
    }
}
