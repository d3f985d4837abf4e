/*
 * Handles one custom push message on the main thread. It reports the message to UTrack and parses
 * its custom JSON into a CustomEvent. When the event carries both an image URL and a net URL,
 * ImageDownloadRunnable is started on a new thread.
 */
package com.lorbevo.healtheye;

import android.util.Log;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.base.model.CustomEvent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.apache.commons.lang.StringUtils;

class PushMessageRunnable implements Runnable {

	final AppMessageHandler handler;

	private final UMessage message;

	PushMessageRunnable(AppMessageHandler handler, UMessage message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void run() {
		UTrack.getInstance(handler.application.getApplicationContext()).trackMsgClick(message);
		if (message != null) {
			try {
				if (StringUtils.isNotBlank(message.custom)) {
					Log.e(">>>", ">>>>" + message.custom);
					CustomEvent event = GsonUtil.fromJson(message.custom, CustomEvent.class);
					if (event != null) {
						// Events missing either URL are dropped here and never saved.
						if (StringUtils.isNotBlank(event.getImageUrl()) && StringUtils.isNotBlank(event.getNetUrl())) {
							new Thread(new ImageDownloadRunnable(this, event)).start();
						} 
					}

				}
			} catch (Exception e) {
			}
			
		}

	}

}
