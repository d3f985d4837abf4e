package com.lorbevo.healtheye.recipe.activity.recipe;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.recipe.model.SignInfo;

/**
 * Sign-in reply: status "1" means signed in, and singin holds the points won, shown as "+n";
 * otherwise info tells why.
 */
class SignInListener extends SignInfoListener {

    SignInListener(RecipeWinterActivity activity) {
        super(activity);
    }

    @Override
    public void onResponse(SignInfo info) {
        activity.isSigning = false;
        if (info != null && "1".equals(info.getStatus())) {
            super.onResponse(info);
            activity.showScoreAnimation(info.getSingin());
        } else {
            ActivityUtils.showToast(activity, info == null ? "签到失败" : info.getInfo());
        }
    }
}
