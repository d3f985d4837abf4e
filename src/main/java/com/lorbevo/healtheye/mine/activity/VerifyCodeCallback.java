package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.home.model.VerifyCode;

/**
 * 验证码已发送：记下服务器给出的验证码并开始倒计时
 */
class VerifyCodeCallback extends CriResponseListener<VerifyCode> {
    private final PasswordFirstActivity activity;

    VerifyCodeCallback(PasswordFirstActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(VerifyCode code) {
        activity.verifyCode = code;
        ActivityUtils.showToast(activity, "验证码已发送");
        activity.handler.sendEmptyMessage(PasswordFirstActivity.COUNTDOWN_WHAT);
    }
}
