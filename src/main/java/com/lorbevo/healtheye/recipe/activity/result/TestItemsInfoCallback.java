package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;

class TestItemsInfoCallback extends ItemsInfoCallback {
    TestItemsInfoCallback(TestResultActivity activity, Context context, AppPreferences session) {
        super(activity, context, session);
    }
}
