/*
 * Reveals the share button once the animated GIF on the share screen completes a loop, whatever
 * loop number it reports.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

import pl.droidsonroids.gif.AnimationListener;

class GifAnimationListener implements AnimationListener {
	final ShareActivity activity;

	GifAnimationListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onAnimationCompleted(int loopNumber) {
		this.activity.shareButton.setVisibility(View.VISIBLE);
	}
}
