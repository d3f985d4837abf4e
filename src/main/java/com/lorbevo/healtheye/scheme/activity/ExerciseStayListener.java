package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;

/**
 * Keeps the user on the completed exercise page.
 * 保持用户停留在锻炼完成页面。
 */
class ExerciseStayListener implements DialogInterface.OnClickListener {

    final ExerciseTimerHandler handler;

    ExerciseStayListener(ExerciseTimerHandler handler) {
        this.handler = handler;
    }

    /**
     * Does nothing, so the user stays on the completed exercise page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
