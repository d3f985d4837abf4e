package com.lorbevo.healtheye.recipe.activity.recipe;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.recipe.model.SignInfo;

/** Shows the user's sign-in days, money and points, and keeps them for the next visit. */
class SignInfoListener implements Response.Listener<SignInfo> {
    final RecipeWinterActivity activity;

    SignInfoListener(RecipeWinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SignInfo info) {
        if (info != null) {
            AppPreferences.getInstance(activity).save("getsinguserinfo", new Gson().toJson(info));
            activity.showSignInfo(info);
        }
    }
}
