/*
 * Idle loop for a ChildLockPlayView's owl: each idleHandler message stops and rewinds a running
 * animation for a 2 s rest, or starts a stopped one for 1.6 s, then queues the next message.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ChildLockPlayHandler extends Handler {
final ChildLockPlayView owner;

ChildLockPlayHandler(ChildLockPlayView owner){this.owner=owner;}
@Override
public void handleMessage(Message msg) {
	if (owner.currentAnimation != null) {
		if (owner.currentAnimation.isRunning()) {
			owner.currentAnimation.stop();
			owner.currentAnimation.selectDrawable(0);
			owner.idleHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			owner.currentAnimation.start();
			owner.idleHandler.sendEmptyMessageDelayed(0, 1600);
		}	
	}
	
}
}
