package com.lorbevo.healtheye.home.activity;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;

/**
 * 通知栏开关：保存配置并通知服务
 */
class NotificationBarSlideListener implements SlideSwitch.SlideListener {

    private final FilterSettingActivity activity;

    NotificationBarSlideListener(FilterSettingActivity activity) {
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
        activity.systemConfig.setNotificationbar(on);
        EyeServiceManager.setEnabledAndAnimated(on, activity.systemConfig.isStopCover());
        AppPreferences.getInstance(activity).setSystemConfig(activity.systemConfig);
    }
}
