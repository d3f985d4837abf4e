/*
 * Logs the child-password analytics event and opens the forgot-password screen when the scheme
 * manager's forgot-password link is tapped.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

class SchemeForgetPasswordListener implements View.OnClickListener {
	final SchemeManagerActivity activity;

	SchemeForgetPasswordListener(SchemeManagerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(this.activity.mContext, "btn_child_password");
		ActivityUtils.redirectActivity(this.activity.mContext, ForgetPasswordActivity.class);
	}
}
