package com.lorbevo.healtheye.recipe.activity.recipe;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    private final RecipeQuestionActivity activity;

    SubmitClickListener(RecipeQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitQuestion();
    }
}
