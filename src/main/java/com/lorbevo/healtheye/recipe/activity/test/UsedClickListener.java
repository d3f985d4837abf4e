package com.lorbevo.healtheye.recipe.activity.test;

import android.view.View;

import com.lorbevo.healtheye.AppPreferences;

/** "I have one": the vision test then offers the clip; it reloads its settings on result 10. */
class UsedClickListener implements View.OnClickListener {
    private final MyopiaTaoBaoActivity activity;

    UsedClickListener(MyopiaTaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance(activity).save("device_used", true);
        activity.setResult(10);
        activity.finish();
    }
}
