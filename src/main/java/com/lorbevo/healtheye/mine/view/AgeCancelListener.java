package com.lorbevo.healtheye.mine.view;

import android.content.DialogInterface;
import android.view.View;

import com.lorbevo.healtheye.common.animation.AnimationFactory;

class AgeCancelListener implements View.OnClickListener {
    private AgeSelectDialog.AgeSelectDialogBuilder builder;
    private AgeSelectDialog dialog;

    AgeCancelListener(AgeSelectDialog.AgeSelectDialogBuilder builder, AgeSelectDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        builder.panelContent.startAnimation(AnimationFactory.panelHideAnimation());
        builder.dialogView.startAnimation(AnimationFactory.rootHideAnimation());
        if (builder.cancelListener != null) {
            builder.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        builder.release();
    }
}
