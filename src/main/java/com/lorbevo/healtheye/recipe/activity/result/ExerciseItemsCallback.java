package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;

class ExerciseItemsCallback extends ItemsInfoCallback {
    ExerciseItemsCallback(ExerciseResultActivity activity, Context context, AppPreferences session) {
        super(activity, context, session);
    }
}
