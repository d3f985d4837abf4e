package com.lorbevo.healtheye;

import android.os.Handler;
import android.os.Message;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * 闪屏广告计时结束：和"跳过"一样进入首页
 */
class SkipHandler extends Handler {

	private final WeakReference<CriAdActivity> activityRef;

	SkipHandler(CriAdActivity activity) {
		activityRef = new WeakReference<CriAdActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		CriAdActivity activity = activityRef.get();
		if (msg.what == 1 && activity != null && !activity.isFinishing()) {
			ActivityUtils.redirectActivityAndFinish(activity, MainActivity.class);
			activity.overridePendingTransition(R.anim.fade_in_alpha, R.anim.fade_out_alpha);
		}
	}
}
