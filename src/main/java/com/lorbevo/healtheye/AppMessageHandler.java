/*
 * Push custom messages arrive here and are reposted to the application's main looper, so
 * PushMessageRunnable tracks and parses them on the UI thread whatever thread the callback came
 * from.
 */
package com.lorbevo.healtheye;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class AppMessageHandler extends UmengMessageHandler {

	final CriApplication application;

	AppMessageHandler(CriApplication application) {
		this.application = application;
	}

	@Override
	public void dealWithCustomMessage(Context context, UMessage message) {
		Handler h = new Handler(application.getMainLooper());
		h.post(new PushMessageRunnable(this, message));
	}

}
