package com.lorbevo.healtheye.mine.activity;

import android.view.View;

import com.lorbevo.healtheye.common.statistics.EventTracker;

class ShareClickListener implements View.OnClickListener {
    private final TaoBaoActivity activity;

    ShareClickListener(TaoBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.share(activity, activity.shareTitle, activity.shareDescription, activity.shareUrl);
    }
}
