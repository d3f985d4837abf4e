/*
 * Start button on the last guide page: it stores IS_SHOW_GUIDE as false so later launches skip the
 * pages, then opens ChoiceBirdActivity.
 */
package com.lorbevo.healtheye;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.ChoiceBirdActivity;

class StartClickListener implements View.OnClickListener {

	final CriGuideActivity.GuidePageFragment page;

	StartClickListener(CriGuideActivity.GuidePageFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.preferences.save(AppPreferences.IS_SHOW_GUIDE, false);
		ActivityUtils.redirectActivityAndFinish(page.activity, ChoiceBirdActivity.class);
	}

}
