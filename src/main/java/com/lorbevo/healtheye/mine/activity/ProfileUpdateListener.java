package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.home.activity.MainActivity;

/**
 * 资料已提交：写入本地用户并回到首页
 */
class ProfileUpdateListener extends CriResponseListener<RsObject> {
    private final RegisterThreeActivity activity;

    ProfileUpdateListener(RegisterThreeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RsObject body) {
        AppPreferences session = AppPreferences.getInstance(activity);
        UserInfo user = session.getUserInfo();
        user.setGender(activity.registerRequest.getGender());
        user.setAge(activity.registerRequest.getAge());
        user.setMyopia(activity.registerRequest.getMyopia());
        session.setUserInfo(user);
        ActivityUtils.redirectActivityAndFinish(activity, MainActivity.class);
    }
}
