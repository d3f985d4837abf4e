package com.lorbevo.healtheye.mine.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 窗口附加后（消息0）把个人中心滚回顶部
 */
class UiHandler extends Handler {
    private final MineMainActivity activity;

    UiHandler(MineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && activity.contentScroll != null) {
            activity.contentScroll.scrollTo(0, 0);
        }
    }
}
