package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.OnHttpListener;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

/**
 * 保存服务器给出的眼蜜QQ群链接，供菜单"眼蜜QQ群"打开；失败时不提示
 */
class QqUrlListener implements OnHttpListener<String> {
    static final String KEY = "qq_group_url";
    private final Context context;

    QqUrlListener(MineMainActivity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public Type getType() {
        return String.class;
    }

    @Override
    public void onDecodeResponse(int status, String info, int pageTotal, String url) {
        if (status == 1 && StringUtils.isNotBlank(url)) {
            AppPreferences.getInstance(context).save(KEY, url);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
