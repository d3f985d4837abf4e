package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbevo.healtheye.recipe.model.ItemTable;

/**
 * 打开任务对应的项目
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {
    private final MyTaskActivity activity;

    TaskItemClickListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemTable item = activity.itemTableMap.get(activity.tasks.get(position).getpNumber());
        if (item != null) {
            activity.startActivity(new Intent(activity, item.getCls()));
        }
    }
}
