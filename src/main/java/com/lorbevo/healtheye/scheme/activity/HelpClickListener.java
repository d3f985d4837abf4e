/*
 * Opens the blink exercise help page when the help control on the blink exercise screen is tapped.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;

class HelpClickListener implements View.OnClickListener {
	final BlinkExerciseActivity activity;

	HelpClickListener(BlinkExerciseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ActivityUtils.redirectActivity(this.activity.mContext, BlinkExerciseHelpActivity.class);
	}
}
