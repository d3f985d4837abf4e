package com.lorbevo.healtheye.home.activity;

import android.app.Activity;
import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;

/**
 * "吐槽"：打开意见反馈
 */
class ComplainClickListener implements View.OnClickListener {

    private final Activity activity;

    ComplainClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.redirectActivity(activity, UserFeedbackActivity.class);
    }
}
