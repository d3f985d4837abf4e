package com.lorbevo.healtheye.mine.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码60秒倒计时：每秒一条消息，期间按钮不可点
 */
class RegisterFirstHandler extends Handler {
    private final RegisterFirstActivity activity;

    RegisterFirstHandler(RegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != RegisterFirstActivity.countdownMessage) {
            return;
        }
        if (--activity.remainingCountdown > 0) {
            activity.verifyButton.setEnabled(false);
            activity.verifyButton.setText(activity.remainingCountdown + "秒");
            sendEmptyMessageDelayed(msg.what, 1000);
        } else {
            activity.remainingCountdown = activity.totalCountdown;
            activity.verifyButton.setEnabled(true);
            activity.verifyButton.setText("重新获取");
        }
    }
}
