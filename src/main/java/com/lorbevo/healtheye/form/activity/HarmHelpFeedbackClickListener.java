/*
 * Handles the feedback button on the harm help screen: it logs a feedback analytics event, then
 * opens UserFeedbackActivity from the activity's context.
 */
package com.lorbevo.healtheye.form.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.UserFeedbackActivity;
import com.umeng.analytics.MobclickAgent;

class HarmHelpFeedbackClickListener implements View.OnClickListener {
    final HarmHelpActivity activity;

    HarmHelpFeedbackClickListener(HarmHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity.mContext, "btn_health_feedback");
        ActivityUtils.redirectActivity(activity.mContext, UserFeedbackActivity.class);
    }
}
