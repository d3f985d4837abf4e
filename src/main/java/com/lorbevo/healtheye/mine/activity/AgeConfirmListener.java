package com.lorbevo.healtheye.mine.activity;

import android.content.DialogInterface;

/**
 * 年龄选定（which 为年龄）
 */
class AgeConfirmListener implements DialogInterface.OnClickListener {
    private final RegisterThreeActivity activity;

    AgeConfirmListener(RegisterThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int age) {
        activity.registerRequest.setAge(age);
        activity.ageText.setText(age + "岁");
    }
}
