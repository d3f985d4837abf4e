/*
 * Runs one blink of the blink exercise on the activity's handler. Message 0 vibrates for 100 ms,
 * shows the blink image and adds one to tickCount, then queues message 1 for 100 ms later. Message
 * 1 restores the image and asks the activity to schedule the next blink. The vibrator is fetched
 * on the first blink and kept on the activity.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.lorbevo.healtheye.base.utils.OwlUtils;

class BlinkHandler extends Handler {
	final BlinkExerciseActivity activity;

	BlinkHandler(BlinkExerciseActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (this.activity.vibrator == null) {
				this.activity.vibrator = ((Vibrator) this.activity.getSystemService("vibrator"));
			}
			this.activity.vibrator.vibrate(100L);
			OwlUtils.setSmileHomeImage(this.activity.mContext, this.activity.blinkImage, 1);
			this.activity.tickCount = (1 + this.activity.tickCount);
			this.activity.handler.sendEmptyMessageDelayed(1, 100L);
			break;
		case 1:
			OwlUtils.setSmileHomeImage(this.activity.mContext, this.activity.blinkImage, 0);
			this.activity.scheduleBlink();
		}
	}
}
