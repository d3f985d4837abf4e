package com.lorbevo.healtheye.mine.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.network.CriResponseListener;
import com.lorbevo.healtheye.mine.model.RecipeTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表：显示并缓存为 "recipetask"+用户id；任何回复都结束下拉刷新
 */
class TaskListCallback extends CriResponseListener<List<RecipeTask>> {
    private final MyTaskActivity activity;

    TaskListCallback(MyTaskActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<RecipeTask> tasks) {
        activity.tasks = tasks != null ? tasks : new ArrayList<RecipeTask>();
        AppPreferences session = AppPreferences.getInstance(activity);
        session.save("recipetask" + session.getUserInfo().getId(), GsonUtil.toJson(activity.tasks));
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDecodeResponse(int status, String info, int pageTotal, List<RecipeTask> tasks) {
        super.onDecodeResponse(status, info, pageTotal, tasks);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        activity.listView.onRefreshComplete();
    }
}
