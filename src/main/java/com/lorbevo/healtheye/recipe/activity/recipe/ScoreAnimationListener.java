package com.lorbevo.healtheye.recipe.activity.recipe;

import android.view.View;
import android.view.animation.Animation;

/** Shows the "+score" text while it fades in and out. */
class ScoreAnimationListener implements Animation.AnimationListener {
    private final RecipeWinterActivity activity;

    ScoreAnimationListener(RecipeWinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.addScoreText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.addScoreText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
