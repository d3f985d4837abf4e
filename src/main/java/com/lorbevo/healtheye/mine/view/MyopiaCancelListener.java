package com.lorbevo.healtheye.mine.view;

import android.content.DialogInterface;
import android.view.View;

import com.lorbevo.healtheye.common.animation.AnimationFactory;

class MyopiaCancelListener implements View.OnClickListener {
    private MyopiaSelectDialog.MyopiaSelectDialogBuilder builder;
    private MyopiaSelectDialog dialog;

    MyopiaCancelListener(MyopiaSelectDialog.MyopiaSelectDialogBuilder builder, MyopiaSelectDialog dialog) {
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
