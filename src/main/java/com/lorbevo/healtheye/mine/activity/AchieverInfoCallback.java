package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.mine.model.AchieverInfo;

/**
 * 成就信息：缓存为 "achieverinfo"+用户id 并重新显示
 */
class AchieverInfoCallback extends CriResponseListener<AchieverInfo> {
    private final AchieverInfoActivity activity;

    AchieverInfoCallback(AchieverInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(AchieverInfo info) {
        AppPreferences session = AppPreferences.getInstance(activity);
        session.save("achieverinfo" + session.getUserInfo().getId(), GsonUtil.toJson(info));
        activity.achieverInfo = info;
        activity.showAchieverInfo();
    }
}
