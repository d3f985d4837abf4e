package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.CriResponseListener;

class MyopiaSubmitListener extends CriResponseListener<RsObject> {
    private final MineMyopiaActivity activity;

    MyopiaSubmitListener(MineMyopiaActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RsObject body) {
        AppPreferences session = AppPreferences.getInstance(activity);
        UserInfo user = session.getUserInfo();
        user.setMyopia(activity.modifyRequest.getMyopia());
        session.setUserInfo(user);
        session.setPageLoadDate(null);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
