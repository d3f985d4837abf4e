package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 权限引导"去设置"：打开悬浮窗权限设置
 */
class PermissionGuideClickListener implements View.OnClickListener {

    private final FloatWindowActivity activity;

    PermissionGuideClickListener(FloatWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
