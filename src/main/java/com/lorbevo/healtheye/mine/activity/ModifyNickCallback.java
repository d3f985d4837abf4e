package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.CriResponseListener;

class ModifyNickCallback extends CriResponseListener<RsObject> {
    private final ModifyNickActivity activity;
    private final UserInfo user;
    private final String nick;

    ModifyNickCallback(ModifyNickActivity activity, Context context, UserInfo user, String nick) {
        super(context);
        this.activity = activity;
        this.user = user;
        this.nick = nick;
    }

    @Override
    public void onSuccess(RsObject body) {
        user.setNickname(nick);
        AppPreferences.getInstance(activity).setUserInfo(user);
        AppPreferences.getInstance(activity).setPageLoadDate(null);
        ActivityUtils.showToast(activity, "修改成功");
        activity.finish();
    }
}
