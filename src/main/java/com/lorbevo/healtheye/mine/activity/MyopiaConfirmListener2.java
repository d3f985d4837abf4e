package com.lorbevo.healtheye.mine.activity;

import android.content.DialogInterface;

import com.lorbevo.healtheye.mine.view.MyopiaSelectDialog;

class MyopiaConfirmListener2 implements DialogInterface.OnClickListener {
    private final RegisterThreeActivity activity;
    private final MyopiaSelectDialog.MyopiaSelectDialogBuilder builder;

    MyopiaConfirmListener2(RegisterThreeActivity activity, MyopiaSelectDialog.MyopiaSelectDialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.myopiaMin = builder.getLeftValue();
        activity.myopiaMax = builder.getRightValue();
        activity.registerRequest.setMyopia(activity.myopiaMin * 25 + "-" + activity.myopiaMax * 25);
        activity.myopiaText.setText("左眼:" + activity.myopiaMin * 25 + "度 右眼:" + activity.myopiaMax * 25 + "度");
    }
}
