/*
 * Reacts to page changes in the scheme manager's pager. Pages 0 and 1 log their navigation events,
 * and the password management text is visible only on page 2.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SchemePageChangeListener implements ViewPager.OnPageChangeListener {
	final SchemeManagerActivity activity;

	SchemePageChangeListener(SchemeManagerActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		if (position == 0) {
			MobclickAgent.onEvent(this.activity.mContext, "btn_myplane_nav");
		}
		else if (position == 1) {
			MobclickAgent.onEvent(this.activity.mContext, "btn_test_nav");
		}
		// Every other page, including 0 and 1, hides the text again.
		if (position == 2)
			this.activity.passwordManageText.setVisibility(View.VISIBLE);
		else
			this.activity.passwordManageText.setVisibility(View.GONE);
	}
}
