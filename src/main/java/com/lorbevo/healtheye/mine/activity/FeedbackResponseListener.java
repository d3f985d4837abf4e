package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.mine.model.RqFeedback;

class FeedbackResponseListener extends CriResponseListener<RqFeedback> {
    private final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RqFeedback body) {
        ActivityUtils.showToast(activity, "感谢您的反馈");
        activity.finish();
    }
}
