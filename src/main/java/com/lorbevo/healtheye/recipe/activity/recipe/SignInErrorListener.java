package com.lorbevo.healtheye.recipe.activity.recipe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorbevo.android.utils.ActivityUtils;

class SignInErrorListener implements Response.ErrorListener {
    private final RecipeWinterActivity activity;

    SignInErrorListener(RecipeWinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.isSigning = false;
        ActivityUtils.showToast(activity, "签到失败，请稍后再试");
    }
}
