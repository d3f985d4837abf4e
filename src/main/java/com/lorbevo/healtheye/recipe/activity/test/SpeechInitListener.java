package com.lorbevo.healtheye.recipe.activity.test;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.lorbevo.android.utils.ActivityUtils;

/** Tells the user when the speech engine could not start; swiping still works. */
class SpeechInitListener implements InitListener {
    private final MyopiaTestActivity2 activity;

    SpeechInitListener(MyopiaTestActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        if (code != ErrorCode.SUCCESS) {
            ActivityUtils.showToast(activity, "语音初始化失败，错误码：" + code);
        }
    }
}
