/*
 * Dialog button handler that turns child mode on using the password and child config held by the
 * password activity. It saves both, resets the eye service settings, shows a success toast and
 * returns to the main screen.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.home.activity.MainActivity;

/**
 * Enables child mode and leaves the password page.
 * 启用儿童模式并离开密码页。
 */
class ChildModeEnableListener implements DialogInterface.OnClickListener {

    final ChildPasswordActivity activity;
    private final AppPreferences dataManager;

    ChildModeEnableListener(ChildPasswordActivity activity, AppPreferences dataManager) {
        this.activity = activity;
        this.dataManager = dataManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dataManager.save("is_show_root", false);
        // The activity's password and childConfig are read when the button is clicked, so whatever
        // they hold at that moment is saved.
        dataManager.save("child_password", activity.password);
        dataManager.setChildConfig(activity.childConfig);
        EyeServiceManager.resetSettings();
        ActivityUtils.showToast(activity.mContext, "儿童模式开启成功");
        Intent it = new Intent();
        it.setClass(activity.mContext, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and finishes the activities
        // above it, including this password page.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(it);
    }
}
