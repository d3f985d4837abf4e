package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;

class ColorItemsCallback extends ItemsInfoCallback {
    ColorItemsCallback(ColorResultActivity activity, Context context, AppPreferences session) {
        super(activity, context, session);
    }
}
