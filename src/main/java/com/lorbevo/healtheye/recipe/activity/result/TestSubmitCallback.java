package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

class TestSubmitCallback extends SubmitCallback {
    private final TestResultActivity activity;

    TestSubmitCallback(TestResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    void fetch() {
        activity.fetchItemsInfo();
    }
}
