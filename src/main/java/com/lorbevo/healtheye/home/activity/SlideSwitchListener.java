package com.lorbevo.healtheye.home.activity;

import android.view.View;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;

/**
 * 全天开启开关：保存配置，全天时隐藏时段选择，并让服务重新检查时段
 */
class SlideSwitchListener implements SlideSwitch.SlideListener {

    private final SuspendTimeActivity activity;

    SlideSwitchListener(SuspendTimeActivity activity) {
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

    private void set(boolean allDay) {
        activity.config.setAlldayopen(allDay);
        AppPreferences.getInstance(activity).setSystemConfig(activity.config);
        activity.contentPanel.setVisibility(allDay ? View.GONE : View.VISIBLE);
        EyeServiceManager.hideOverlay();
    }
}
