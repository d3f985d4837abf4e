package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.model.RsObject;
import com.lorbevo.healtheye.common.network.CriResponseListener;

/**
 * 注册成功：保存用户，进入填写资料页
 */
class RegisterListener extends CriResponseListener<RsObject<UserInfo>> {
    private final RegisterSecondActivity activity;

    RegisterListener(RegisterSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RsObject<UserInfo> body) {
        AppPreferences.getInstance(activity).setUserInfo(body.getObjContent());
        Intent intent = new Intent(activity, RegisterThreeActivity.class);
        intent.putExtra("RqRegister", activity.registerRequest);
        intent.putExtra("off_login", activity.offLogin);
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
