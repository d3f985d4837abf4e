package com.lorbevo.healtheye.mine.view;

import android.content.DialogInterface;
import android.view.View;

import com.lorbevo.healtheye.common.animation.AnimationFactory;

/**
 * 近视对话框"确定"：把两个滚轮的档位存回 builder（getLeftValue/getRightValue），再交给回调
 */
class MyopiaConfirmListener implements View.OnClickListener {
    private MyopiaSelectDialog.MyopiaSelectDialogBuilder builder;
    private MyopiaSelectDialog dialog;

    MyopiaConfirmListener(MyopiaSelectDialog.MyopiaSelectDialogBuilder builder, MyopiaSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.leftValue = builder.getSelectedLeft();
        builder.rightValue = builder.getSelectedRight();
        dialog.dismiss();
        builder.panelContent.startAnimation(AnimationFactory.panelHideAnimation());
        builder.dialogView.startAnimation(AnimationFactory.rootHideAnimation());
        if (builder.okListener != null) {
            builder.okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        builder.release();
    }
}
