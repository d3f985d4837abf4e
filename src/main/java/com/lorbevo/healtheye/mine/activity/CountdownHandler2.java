package com.lorbevo.healtheye.mine.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码60秒倒计时：每秒一条消息，期间按钮不可点
 */
class CountdownHandler2 extends Handler {
    private final ForgetFirstActivity activity;

    CountdownHandler2(ForgetFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != ForgetFirstActivity.countdownMessage) {
            return;
        }
        if (--activity.countdownLeft > 0) {
            activity.tvVerify.setEnabled(false);
            activity.tvVerify.setText(activity.countdownLeft + "秒");
            sendEmptyMessageDelayed(msg.what, 1000);
        } else {
            activity.countdownLeft = activity.countdownTotal;
            activity.tvVerify.setEnabled(true);
            activity.tvVerify.setText("重新获取");
        }
    }
}
