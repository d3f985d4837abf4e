package com.lorbevo.healtheye.recipe.activity.exercise;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Moves the bird 3 px a step along a sine path, across the screen and back twice, changing its
 * colour on each pass, then ends the exercise.
 */
class EyeMoveTimerTask extends TimerTask {
    private static final int PASSES = 4;
    private final EyeMoveActivity activity;

    EyeMoveTimerTask(EyeMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EyeMoveActivity a = activity;
        Handler handler = a.handler;
        if (handler == null) {
            return;
        }
        int width = a.canvasWidth - a.eyeWidth;
        int distance = a.stepCount++ * 3;
        int pass = distance / width;
        if (pass >= PASSES) {
            handler.sendEmptyMessage(3);
            cancel();
            return;
        }
        a.offsetX = pass % 2 == 0 ? distance % width : width - distance % width;
        a.offsetY = (a.canvasHeight - a.eyeHeight) / 2.0 * (1 - Math.sin(a.offsetX * EyeMoveActivity.scaleFactor));
        a.wingColor = pass % 2;
        handler.sendEmptyMessage(2);
    }
}
