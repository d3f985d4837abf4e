package com.lorbevo.healtheye.common.activity;

import android.view.View;

/**
 * 标题栏"返回"按钮
 */
class BackButtonListener implements View.OnClickListener {

    private final DisplayFragmentActivity activity;

    BackButtonListener(DisplayFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
