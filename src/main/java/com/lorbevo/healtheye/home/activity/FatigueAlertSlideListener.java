package com.lorbevo.healtheye.home.activity;

import android.view.View;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;

/**
 * 疲劳提醒开关：保存配置，通知服务，开启时显示提醒时间
 */
class FatigueAlertSlideListener implements SlideSwitch.SlideListener {

    private final FilterSettingActivity activity;

    FatigueAlertSlideListener(FilterSettingActivity activity) {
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
        activity.systemConfig.setFatigueAlert(on);
        EyeServiceManager.setFilterEnabled(on);
        AppPreferences.getInstance(activity).setSystemConfig(activity.systemConfig);
        activity.alertTimePanel.setVisibility(on ? View.VISIBLE : View.GONE);
        activity.alertLine.setVisibility(on ? View.VISIBLE : View.GONE);
    }
}
