package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 打开系统"使用情况访问权限"设置页
 */
class DataAccessClickListener implements View.OnClickListener {
    private final DataAccessActivity activity;

    DataAccessClickListener(DataAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        activity.finish();
    }
}
