/*
 * Click handler on the exercise help page. It logs the btn_health_feedback analytics event and
 * then opens the user feedback activity, using the activity's mContext for both calls.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.UserFeedbackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens feedback for the exercise helper page.
 * 打开锻炼帮助页面的反馈入口。
 */
class EyeExerciseFeedbackListener implements View.OnClickListener {

    final EyeExerciseHelpActivity activity;

    EyeExerciseFeedbackListener(EyeExerciseHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.mContext, "btn_health_feedback");
        ActivityUtils.redirectActivity(activity.mContext, UserFeedbackActivity.class);
    }
}
