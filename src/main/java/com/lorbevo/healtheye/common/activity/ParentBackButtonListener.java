package com.lorbevo.healtheye.common.activity;

import android.view.View;

/**
 * 标题栏"返回"按钮
 */
class ParentBackButtonListener implements View.OnClickListener {

    private final DisplayParentActivity activity;

    ParentBackButtonListener(DisplayParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
