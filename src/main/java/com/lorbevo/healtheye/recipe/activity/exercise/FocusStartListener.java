package com.lorbevo.healtheye.recipe.activity.exercise;

import android.view.View;

import com.lorbevo.healtheye.R;

class FocusStartListener extends StartClickListener {
    FocusStartListener(FocusExerciseActivity activity) {
        super(activity, R.raw.focus_start_15s);
    }

    @Override
    public void onClick(View v) {
        FocusExerciseActivity a = (FocusExerciseActivity) activity;
        a.circleView = a.new CircleView(a);
        a.addExerciseView(a.circleView);
        a.addExerciseView(a.new BirdView(a));
        super.onClick(v);
    }
}
