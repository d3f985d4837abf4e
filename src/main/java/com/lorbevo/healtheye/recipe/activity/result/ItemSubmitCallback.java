package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

import com.lorbevo.healtheye.common.network.DefaultHttpListener;

import java.lang.reflect.Type;

/** Once the item's result is stored, the item counts are refreshed. */
class ItemSubmitCallback extends DefaultHttpListener<Object> {
    private final ResultBaseActivity activity;

    ItemSubmitCallback(ResultBaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Type getType() {
        return Object.class;
    }

    @Override
    public void onResponse(int status, String info, int pageTotal, Object data) {
        activity.fetchItemsInfo();
    }
}
