package com.lorbevo.healtheye.recipe.activity.exercise;

import com.lorbevo.healtheye.R;

class LookFarStartListener2 extends StartClickListener {
    LookFarStartListener2(LookFarActivity activity) {
        super(activity, R.raw.lookfar_start);
    }
}
