package com.lorbevo.healtheye.recipe.activity.exercise;

class IcingStartListener extends StartClickListener {
    IcingStartListener(IcingEyeActivity activity) {
        super(activity, 0);
    }
}
