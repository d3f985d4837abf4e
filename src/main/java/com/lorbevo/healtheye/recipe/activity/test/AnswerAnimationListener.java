package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;
import android.view.animation.Animation;

/** Hides the tick or cross once it has faded in. */
class AnswerAnimationListener implements Animation.AnimationListener {
    private final MyopiaTestActivity2 activity;

    AnswerAnimationListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.imgCheck.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
