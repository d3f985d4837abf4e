/*
 * Opens the forgot-password screen when its link on the child password screen is tapped, using the
 * activity's stored context.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;

class ChildForgetPasswordListener implements View.OnClickListener {
	final ChildPasswordActivity activity;

	ChildForgetPasswordListener(ChildPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ActivityUtils.redirectActivity(this.activity.mContext, ForgetPasswordActivity.class);
	}
}
