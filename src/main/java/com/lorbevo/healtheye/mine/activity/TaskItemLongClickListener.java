package com.lorbevo.healtheye.mine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyTaskActivity activity;

    TaskItemLongClickListener(MyTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.deleteTask(position - ((ListView) parent).getHeaderViewsCount());
        return true;
    }
}
