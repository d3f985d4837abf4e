/*
 * Delayed step of the splash screen: it opens MainActivity through
 * ActivityUtils.redirectActivityAndFinish, then replaces the default exit animation with a
 * fade-out.
 */
package com.lorbevo.healtheye;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.home.activity.MainActivity;

class FlashRedirectRunnable implements Runnable {
	
	final CriFlashActivity activity;
	
	FlashRedirectRunnable(CriFlashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityUtils.redirectActivityAndFinish(activity, MainActivity.class);
		activity.overridePendingTransition(0, R.anim.fade_out_alpha);
	}

}
