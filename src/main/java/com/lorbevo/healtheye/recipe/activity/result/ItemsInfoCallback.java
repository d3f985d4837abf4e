package com.lorbevo.healtheye.recipe.activity.result;

import android.app.Activity;
import android.content.Context;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.DefaultHttpListener;
import com.lorbevo.healtheye.recipe.model.RqItemsInfo_All;

import java.lang.reflect.Type;

/** Keeps the item lists of the reply in the session. */
class ItemsInfoCallback extends DefaultHttpListener<RqItemsInfo_All> {
    final Activity activity;
    private final AppPreferences session;

    ItemsInfoCallback(Activity activity, Context context, AppPreferences session) {
        super(context);
        this.activity = activity;
        this.session = session;
    }

    @Override
    public Type getType() {
        return RqItemsInfo_All.class;
    }

    @Override
    public void onResponse(int status, String info, int pageTotal, RqItemsInfo_All data) {
        if (data != null) {
            session.setOfflineItems(data.getOfflineItemList());
            session.setOnlineItems(data.getOnlineItemList());
        }
    }
}
