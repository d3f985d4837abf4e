package com.lorbevo.healtheye.recipe.model;

import android.os.CountDownTimer;

/**
 * Count-down timer of the exercises.
 */
public abstract class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
