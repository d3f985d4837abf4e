package com.lorbevo.healtheye.recipe.activity.exercise;

import android.content.Intent;

import com.lorbevo.healtheye.recipe.activity.result.RecipeIcingEyeResultActivity;

/** After the preparation time, shows the cold-compress instructions; their result ends the step. */
class IcingCountDownTimer extends ExerciseTimer {
    IcingCountDownTimer(IcingEyeActivity activity, long total, long interval) {
        super(activity, total, interval);
    }

    @Override
    public void onFinish() {
        activity.keepOpen = true;
        Intent intent = new Intent(activity, RecipeIcingEyeResultActivity.class);
        intent.putExtra("position", activity.position);
        intent.putExtra("isFinish", activity.position == activity.amount - 1);
        activity.startActivityForResult(intent, 0);
    }
}
