package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;

/** Skips the rest of the guide and shows the chart at once. */
class GuideSkipListener implements View.OnClickListener {
    final MyopiaTestActivity2 activity;

    GuideSkipListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessage(0);
    }
}
