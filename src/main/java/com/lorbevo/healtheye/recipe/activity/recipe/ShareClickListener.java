package com.lorbevo.healtheye.recipe.activity.recipe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Shares the recipe's article (or the winter event) through the system's share sheet. */
class ShareClickListener implements View.OnClickListener {
    private final Activity activity;

    ShareClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title, url;
        if (activity instanceof RecipeDetailActivity) {
            RecipeDetailActivity a = (RecipeDetailActivity) activity;
            title = a.questionTitle + " " + a.summaryText;
            url = a.linkUrl;
        } else {
            RecipeWinterActivity a = (RecipeWinterActivity) activity;
            title = a.shareTitle;
            url = a.activityUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }
}
