package com.lorbevo.healtheye.recipe.activity.result;

import android.content.Context;

import com.lorbevo.healtheye.common.network.DefaultHttpListener;

import java.lang.reflect.Type;

/** Once a result is stored, the screen refreshes its item infos (fetch). */
abstract class SubmitCallback extends DefaultHttpListener<Object> {

    SubmitCallback(Context context) {
        super(context);
    }

    abstract void fetch();

    @Override
    public Type getType() {
        return Object.class;
    }

    @Override
    public void onResponse(int status, String info, int pageTotal, Object data) {
        fetch();
    }
}
