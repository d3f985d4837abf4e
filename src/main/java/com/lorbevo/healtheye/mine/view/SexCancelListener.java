package com.lorbevo.healtheye.mine.view;

import android.content.DialogInterface;
import android.view.View;

import com.lorbevo.healtheye.common.animation.AnimationFactory;

class SexCancelListener implements View.OnClickListener {
    private SexSelectDialog.SexSelectDialogBuilder builder;

    SexCancelListener(SexSelectDialog.SexSelectDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
        builder.panelContent.startAnimation(AnimationFactory.panelHideAnimation());
        builder.dialogView.startAnimation(AnimationFactory.rootHideAnimation());
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        builder.release();
    }
}
