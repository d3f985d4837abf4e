package com.lorbevo.healtheye.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 常驻方法"设置"：打开本应用的系统设置页
 */
class ForeverSettingClickListener implements View.OnClickListener {

    private final Activity activity;

    ForeverSettingClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
