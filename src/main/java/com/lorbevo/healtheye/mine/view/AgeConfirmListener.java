package com.lorbevo.healtheye.mine.view;

import android.view.View;

import com.lorbevo.healtheye.common.animation.AnimationFactory;

/**
 * 年龄对话框"确定"：关闭对话框，把所选年龄作为 which 交给回调
 */
class AgeConfirmListener implements View.OnClickListener {
    private AgeSelectDialog.AgeSelectDialogBuilder builder;
    private AgeSelectDialog dialog;

    AgeConfirmListener(AgeSelectDialog.AgeSelectDialogBuilder builder, AgeSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        builder.panelContent.startAnimation(AnimationFactory.panelHideAnimation());
        builder.dialogView.startAnimation(AnimationFactory.rootHideAnimation());
        if (builder.okListener != null) {
            builder.okListener.onClick(dialog, builder.getSelectedAge());
        }
        builder.release();
    }
}
