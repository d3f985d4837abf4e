package com.lorbevo.healtheye.recipe.activity.test;

import android.content.Intent;
import android.view.View;

/** Opens the eye clip's page; it answers 10 once the user has a clip. */
class AdClickListener implements View.OnClickListener {
    private final MyopiaTestActivity2 activity;

    AdClickListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, MyopiaTaoBaoActivity.class), 0);
    }
}
