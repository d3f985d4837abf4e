package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbevo.healtheye.recipe.model.ItemTable;

/**
 * 打开任务对应的项目（位置除去下拉刷新的头部）
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private final MyTaskActivity activity;

    TaskItemClickListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemTable item = activity.itemTableMap.get(activity.tasks.get(position - ((ListView) parent).getHeaderViewsCount()).getpNumber());
        if (item != null) {
            activity.startActivity(new Intent(activity, item.getCls()));
        }
    }
}
