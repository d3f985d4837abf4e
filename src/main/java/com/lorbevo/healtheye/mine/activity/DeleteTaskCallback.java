package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.CriResponseListener;

/**
 * 任务已删除：从列表与缓存中去掉，并重新取各项目的任务标记
 */
class DeleteTaskCallback extends CriResponseListener<Object> {
    private final MyTaskActivity activity;
    private final int position;

    DeleteTaskCallback(MyTaskActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object body) {
        activity.tasks.remove(position);
        AppPreferences session = AppPreferences.getInstance(activity);
        session.save("recipetask" + session.getUserInfo().getId(), GsonUtil.toJson(activity.tasks));
        activity.adapter.notifyDataSetChanged();
        ActivityUtils.showToast(activity, "已删除");
        activity.requestItemsInfo();
    }
}
