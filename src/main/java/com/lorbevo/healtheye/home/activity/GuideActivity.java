/*
 * Entry screen of the guide: it shows two buttons, one leading to ChoiceBirdActivity and one to
 * LoginActivity. When the is_guide_owl_selector preference is false it instead redirects to
 * CriGuideActivity with a fade-out transition.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.CriGuideActivity;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;

public class GuideActivity extends CriBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_guide1);
		hideTitleBar();
		// The preference defaults to true, so a missing value keeps this screen; only an explicit
		// false redirects.
		if (AppPreferences.getInstance(mContext).getBoolean(
				"is_guide_owl_selector", true)) {
		} else {
			ActivityUtils.redirectActivityAndFinish(mContext,
					CriGuideActivity.class);
			overridePendingTransition(0, R.anim.fade_out_alpha);
		}
		setupView();
	}

	private void setupView() {
		View btnTry = findViewById(R.id.btn_try);
		View btnLogin = findViewById(R.id.btn_login);
		ActivityUtils.setOnClickView(this, btnTry, btnLogin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_try:
			ActivityUtils.redirectActivityAndFinish(mContext,
					ChoiceBirdActivity.class);
			break;
		case R.id.btn_login:
			// Login opens with KEY_HIDE_BACK set true and this screen is finished, so it does not
			// stay in the back stack.
			Intent it = new Intent();
			it.setClass(mContext, LoginActivity.class);
			it.putExtra(LoginActivity.KEY_HIDE_BACK, true);
			startActivity(it);
			finish();
			break;
		default:
			break;
		}
	}

}
