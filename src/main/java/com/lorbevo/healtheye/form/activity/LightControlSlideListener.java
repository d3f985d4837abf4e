/*
 * Responds to the auto switch on the light control screen. Turning it on logs an event, enables
 * the filter and calls setMusicEnabled(true). Turning it off logs an event, calls
 * setMusicEnabled(false) and reapplies the level currently on the seek bar. Both paths remove the
 * sun-moon image from the container.
 */
package com.lorbevo.healtheye.form.activity;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.umeng.analytics.MobclickAgent;

class LightControlSlideListener implements SlideSwitch.SlideListener {
    final LightControlActivity activity;

    LightControlSlideListener(LightControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void open() {
        MobclickAgent.onEvent(activity.getApplicationContext(), "btn_bulelight_auto_on");
        activity.enableFilter();
        EyeServiceManager.setMusicEnabled(true);
        activity.container.removeView(activity.sunMoonImage);
    }

    @Override
    public void close() {
        MobclickAgent.onEvent(activity.getApplicationContext(), "btn_bluelight_auto_off");
        EyeServiceManager.setMusicEnabled(false);
        activity.applyLightLevel(activity.lightSeekBar.getProgress());
        activity.container.removeView(activity.sunMoonImage);
    }
}
