package com.lorbevo.healtheye.home.activity;

import android.content.DialogInterface;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.lorbevo.healtheye.home.view.TimeSelectDialog;

/**
 * 开启时间确定：保存并让服务重新检查时段
 */
class OpenTimeSelectListener implements DialogInterface.OnClickListener {

    private final SuspendTimeActivity activity;
    private final TimeSelectDialog.TimeSelectBuilder builder;
    private final TimeInfo time;
    private final AppPreferences session;

    OpenTimeSelectListener(SuspendTimeActivity activity, TimeSelectDialog.TimeSelectBuilder builder,
                           TimeInfo time, AppPreferences session) {
        this.activity = activity;
        this.builder = builder;
        this.time = time;
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        time.setOpenHour(builder.getHour());
        time.setOpenMinute(builder.getMinute());
        session.setTimeInfo(time);
        activity.openTimeText.setText(time.getOpenTime());
        EyeServiceManager.hideOverlay();
    }
}
