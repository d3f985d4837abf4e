/*
 * Negative-button handler for the completion dialog that finishes the exercise activity through
 * the handler's activity reference.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;

/**
 * Closes the exercise activity after the completion prompt.
 * 完成提示后关闭锻炼页面。
 */
class ExerciseReturnListener implements DialogInterface.OnClickListener {

    final ExerciseTimerHandler handler;

    ExerciseReturnListener(ExerciseTimerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() hands the result 2, set earlier by ExerciseTimerHandler, back to the caller.
        handler.activity.finish();
    }
}
