package com.lorbevo.healtheye.mine.activity;

import android.view.View;

class SaveNickClickListener implements View.OnClickListener {
    private final ModifyNickActivity activity;

    SaveNickClickListener(ModifyNickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNick();
    }
}
