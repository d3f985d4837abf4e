package com.lorbevo.healtheye.recipe.activity.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevo.healtheye.recipe.activity.recipe.RecipeQuestionActivity;

/** "吐槽": opens the question page, entered from this result's title. */
class ComplaintClickListener implements View.OnClickListener {
    private final Activity activity;

    ComplaintClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecipeQuestionActivity.class);
        intent.putExtra("entrance", activity.getTitle().toString());
        activity.startActivity(intent);
    }
}
