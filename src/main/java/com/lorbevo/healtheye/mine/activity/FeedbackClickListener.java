package com.lorbevo.healtheye.mine.activity;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    private final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
