package com.lorbevo.healtheye.home.activity;

import android.view.View;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;

/**
 * 桌面小精灵开关：保存配置，通知服务，开启时显示护眼时段
 */
class SuspendSlideListener implements SlideSwitch.SlideListener {

    private final FilterSettingActivity activity;

    SuspendSlideListener(FilterSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void open() {
        set(true);
    }

    @Override
    public void close() {
        set(false);
    }

    private void set(boolean on) {
        activity.systemConfig.setSuspend(on);
        EyeServiceManager.setTimerEnabled(on);
        AppPreferences.getInstance(activity).setSystemConfig(activity.systemConfig);
        activity.suspendTimePanel.setVisibility(on ? View.VISIBLE : View.GONE);
        activity.suspendLine.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
