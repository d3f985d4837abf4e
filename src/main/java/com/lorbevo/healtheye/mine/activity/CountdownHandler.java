package com.lorbevo.healtheye.mine.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码60秒倒计时：每秒一条消息，期间按钮不可点
 */
class CountdownHandler extends Handler {
    private final PasswordFirstActivity activity;

    CountdownHandler(PasswordFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != PasswordFirstActivity.COUNTDOWN_WHAT) {
            return;
        }
        if (--activity.secondsLeft > 0) {
            activity.verifyButton.setEnabled(false);
            activity.verifyButton.setText(activity.secondsLeft + "秒");
            sendEmptyMessageDelayed(msg.what, 1000);
        } else {
            activity.secondsLeft = activity.countdownSeconds;
            activity.verifyButton.setEnabled(true);
            activity.verifyButton.setText("重新获取");
        }
    }
}
