package com.lorbevo.healtheye.mine.activity;

import android.app.Activity;
import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.common.network.CriResponseListener;

class ModifyPasswordResponseListener extends CriResponseListener<RqModify> {
    private final ForgetSecondActivity activity;

    ModifyPasswordResponseListener(ForgetSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(RqModify body) {
        ActivityUtils.showToast(activity, "密码修改成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
