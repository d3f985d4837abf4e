package com.lorbevo.healtheye.mine.activity;

import android.content.DialogInterface;

import com.lorbevo.healtheye.mine.view.MyopiaSelectDialog;

/**
 * 近视度数选定：档位×25为度数，写入请求与显示
 */
class MyopiaConfirmListener implements DialogInterface.OnClickListener {
    private final MineMyopiaActivity activity;
    private final MyopiaSelectDialog.MyopiaSelectDialogBuilder builder;

    MyopiaConfirmListener(MineMyopiaActivity activity, MyopiaSelectDialog.MyopiaSelectDialogBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.leftDiopterIndex = builder.getLeftValue();
        activity.rightDiopterIndex = builder.getRightValue();
        activity.modifyRequest.setMyopia((activity.leftDiopterIndex * 25) + "-" + (activity.rightDiopterIndex * 25));
        activity.myopiaText.setText("左眼:" + (activity.leftDiopterIndex * 25) + "度 右眼:"
                + (activity.rightDiopterIndex * 25) + "度");
    }
}
