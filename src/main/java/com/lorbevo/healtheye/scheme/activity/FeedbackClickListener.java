/*
 * Opens the user feedback screen from the blink exercise help page. It first logs an analytics
 * event for the tap; both calls use the activity's stored context.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.UserFeedbackActivity;
import com.umeng.analytics.MobclickAgent;

class FeedbackClickListener implements View.OnClickListener {
	final BlinkExerciseHelpActivity activity;

	FeedbackClickListener(BlinkExerciseHelpActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(this.activity.mContext, "btn_health_feedback");
		ActivityUtils.redirectActivity(this.activity.mContext, UserFeedbackActivity.class);
	}
}
