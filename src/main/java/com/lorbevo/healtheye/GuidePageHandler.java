/*
 * Drives a guide page's timed behaviour. Message 1 stops the animation and rewinds it; any other
 * message rotates the title and subtitle, then schedules itself again after 3000 ms.
 */
package com.lorbevo.healtheye;

import android.os.Handler;
import android.os.Message;

class GuidePageHandler extends Handler {

	final CriGuideActivity.GuidePageFragment page;

	GuidePageHandler(CriGuideActivity.GuidePageFragment page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (page.animation != null) {
			if (msg.what == 1) {
				page.animation.stop();
				page.animation.selectDrawable(0);
			} else {
				if (page.animation.isRunning()) {
					page.subtitleIndex = page.subtitleIndex % page.activity.guideSubtitles[page.pageIndex].length;
					page.subtitleView.setText(page.activity.guideSubtitles[page.pageIndex][page.subtitleIndex]);
					page.titleView.setText(page.activity.guideTitles[page.pageIndex][page.subtitleIndex]);
					if (page.activity.guideSubtitles[page.pageIndex].length != 1) {
						page.subtitleIndex++;
					}
					sendEmptyMessageDelayed(0, 3000L);
				} else {
					// Restarts an animation stopped by onPause, then keeps the cycle going.
					page.animation.start();
					sendEmptyMessageDelayed(0, 3000L);
				}
			}
		}
	}

}
