package com.lorbevo.healtheye.mine.activity;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;

/**
 * 保存各项目的完成人数与任务标记（线上、线下）
 */
class ItemInfoCallback extends CriResponseListener<RqItemsInfo_All> {
    private final AppPreferences session;

    ItemInfoCallback(MyTaskActivity activity, AppPreferences session) {
        super(activity);
        this.session = session;
    }

    @Override
    public void onSuccess(RqItemsInfo_All items) {
        if (items != null) {
            session.setOnlineItems(items.getOnlineItemList());
            session.setOfflineItems(items.getOfflineItemList());
        }
    }
}
