package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;

/** The user is ready (eye covered, distance kept): go on as on the spoken "继续". */
class GuideStartListener implements View.OnClickListener {
    final MyopiaTestActivity2 activity;

    GuideStartListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onContinue();
    }
}
