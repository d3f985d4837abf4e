/*
 * Notification click handler that the application registers with the push agent; it keeps the
 * application reference and overrides the hook for custom click actions.
 */
package com.lorbevo.healtheye;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class AppNotificationClickHandler extends UmengNotificationClickHandler {

	final CriApplication application;

	AppNotificationClickHandler(CriApplication application) {
		this.application = application;
	}

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
       
	}

}
