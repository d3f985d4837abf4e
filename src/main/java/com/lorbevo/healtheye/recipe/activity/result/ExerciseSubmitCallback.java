package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

class ExerciseSubmitCallback extends SubmitCallback {
    private final ExerciseResultActivity activity;

    ExerciseSubmitCallback(ExerciseResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    void fetch() {
        activity.fetchItemsAll();
    }
}
