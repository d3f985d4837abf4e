/*
 * Runs the ChildLockHomeView owl as a self-rescheduling loop: each message toggles its
 * AnimationDrawable and queues the next message, giving 1.6 s of play and 2 s of rest.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ChildLockHomeHandler extends Handler {
final ChildLockHomeView owner;

ChildLockHomeHandler(ChildLockHomeView owner){this.owner=owner;}
@Override
public void handleMessage(Message msg) {
	// With no animation nothing is queued, so the loop stops.
	if (owner.owlAnimation != null) {
		if (owner.owlAnimation.isRunning()) {
			owner.owlAnimation.stop();
			owner.owlAnimation.selectDrawable(0);
			owner.handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			owner.owlAnimation.start();
			owner.handler.sendEmptyMessageDelayed(0, 1600);
		}	
	}
	
}
}
