package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;

/** "Don't show again" for the answering guide. */
class NeverShowListener implements View.OnClickListener {
    private final MyopiaTestActivity2 activity;
    private final View mark;

    NeverShowListener(MyopiaTestActivity2 activity, View mark) {
        this.activity = activity;
        this.mark = mark;
    }

    @Override
    public void onClick(View v) {
        activity.needGuide = !activity.needGuide;
        mark.setSelected(!activity.needGuide);
    }
}
