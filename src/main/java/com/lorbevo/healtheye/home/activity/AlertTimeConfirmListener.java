package com.lorbevo.healtheye.home.activity;

import android.content.DialogInterface;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

/**
 * 提醒时间确定：which为选中的分钟数，存入护眼方案并交给服务
 */
class AlertTimeConfirmListener implements DialogInterface.OnClickListener {

    private final FilterSettingActivity activity;
    private final EyeSettings settings;

    AlertTimeConfirmListener(FilterSettingActivity activity, EyeSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.setEyeMinutes(which);
        AppPreferences.getInstance(activity).setProtectProgram(settings);
        EyeServiceManager.setScheme(settings);
        activity.alertTimeText.setText(which + "分钟");
    }
}
