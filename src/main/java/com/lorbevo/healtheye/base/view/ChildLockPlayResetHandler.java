/*
 * Returns a ChildLockPlayView to its idle owl: stops any current animation, drops pending
 * messages, loads the frame set for the saved owl style, restarts the idle loop and unlocks
 * interaction.
 */
package com.lorbevo.healtheye.base.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;

@SuppressLint("HandlerLeak")
class ChildLockPlayResetHandler extends Handler {
final ChildLockPlayView owner;

ChildLockPlayResetHandler(ChildLockPlayView owner){this.owner=owner;}

@Override
public void handleMessage(Message msg) {
	if (owner.currentAnimation != null) {
		owner.currentAnimation.stop();
		owner.currentAnimation = null;
	}
	// Both handlers' pending messages are removed so that a stale idle message cannot toggle the
	// new animation off schedule.
	owner.idleHandler.removeMessages(0);
	owner.actionHandler.removeMessages(0);
	/**
	 * update owl frame drawable
	 * according to the owl style stored in preference
	 * */
	if (AppPreferences.getInstance(owner.getContext()).getInt("owl_style",
			1) == 1) {
		owner.owlImage.setImageResource(R.drawable.frame_flap_home_red);
	} else {
		owner.owlImage.setImageResource(R.drawable.frame_flap_home_blue);
	}
	owner.currentAnimation = (AnimationDrawable) owner.owlImage.getDrawable();
	owner.currentAnimation.start();
	// 1.6 s matches the idle loop's play time, so the loop's next message stops this run.
	owner.idleHandler.sendEmptyMessageDelayed(0, 1600);
	owner.interactionLocked = false;
	
}
}
