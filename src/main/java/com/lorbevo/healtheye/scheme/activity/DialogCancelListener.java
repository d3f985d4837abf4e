/*
 * Button listener for the blink countdown dialog whose click runs no code, so the exercise
 * activity stays open.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final BlinkExerciseActivity.BlinkCountDownTimer dialogHolder;

	DialogCancelListener(BlinkExerciseActivity.BlinkCountDownTimer dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
