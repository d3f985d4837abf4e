package com.lorbevo.healtheye.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;

/**
 * 服务器返回413（登录失效）时清除登录用户并提示
 */
public class OfflineReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppPreferences.getInstance(context).setUserInfo(null);
		ActivityUtils.showToast(context, "登录已失效，请重新登录");
	}
}
