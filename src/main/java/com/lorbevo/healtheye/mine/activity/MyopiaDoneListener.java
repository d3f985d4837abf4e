package com.lorbevo.healtheye.mine.activity;

import android.view.View;

class MyopiaDoneListener implements View.OnClickListener {
    private final MineMyopiaActivity activity;

    MyopiaDoneListener(MineMyopiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitMyopia();
    }
}
