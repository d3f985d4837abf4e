package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.network.DefaultHttpListener;

import java.lang.reflect.Type;

/** The question is stored: thank the user and close. */
class FeedbackResponseListener extends DefaultHttpListener<Object> {
    private final RecipeQuestionActivity activity;

    FeedbackResponseListener(RecipeQuestionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Type getType() {
        return Object.class;
    }

    @Override
    public void onResponse(int status, String info, int pageTotal, Object data) {
        ActivityUtils.showToast(activity, "提交成功，谢谢！");
        activity.finish();
    }
}
