package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

class ColorSubmitCallback extends SubmitCallback {
    private final ColorResultActivity activity;

    ColorSubmitCallback(ColorResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    void fetch() {
        activity.fetchUserItems();
    }
}
