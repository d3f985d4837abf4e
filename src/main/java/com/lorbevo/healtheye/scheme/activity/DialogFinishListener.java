/*
 * Button listener for the blink countdown dialog that ends the exercise by finishing the activity
 * that owns the timer.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
	final BlinkExerciseActivity.BlinkCountDownTimer dialogHolder;

	DialogFinishListener(BlinkExerciseActivity.BlinkCountDownTimer dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.dialogHolder.activity.finish();
	}
}
