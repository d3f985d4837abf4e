package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.CriResponseListener;

class PasswordSubmitCallback extends CriResponseListener<RsObject> {
    private final PasswordSecondActivity activity;

    PasswordSubmitCallback(PasswordSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RsObject body) {
        ActivityUtils.showToast(activity, "密码修改成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
