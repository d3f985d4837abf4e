/*
 * Bottom-anchored dialog offering two choices and a cancel view, with the builder itself as the
 * click handler for both choices. show() inflates the layout into an AgeSelectDialog window, whose
 * constructor provides the transparent, bottom-gravity setup, then animates it in. A tap on either
 * choice records gender 1 or 2, dismisses the window and starts the hide animations. It then
 * reports the code to the select listener and releases the builder, so the builder cannot show
 * again after a choice.
 */
package com.lorbevo.healtheye.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.animation.AnimationFactory;

public class SexSelectDialog extends Dialog {

    public SexSelectDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.getWindow().setGravity(Gravity.BOTTOM);
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        this.getWindow().setBackgroundDrawable(d);
    }

    public static class SexSelectDialogBuilder implements View.OnClickListener {
        private boolean cancelable = false;
        private Context context;
        /**
         * Stays 0 until a choice is made; 1 for the tv_nan view and 2 for the tv_nv view.
         */
        private int gender = 0;
        View dialogView;
        AgeSelectDialog dialog;
        View panelContent;
        private TextView cancelButton;
        private TextView maleButton;
        private TextView femaleButton;
        private OnClickListener selectListener;
        OnClickListener cancelListener;

        public SexSelectDialogBuilder(Context context) {
            this.context = context;
        }

        public SexSelectDialogBuilder setSelectListener(OnClickListener listener) {
            this.selectListener = listener;
            return this;
        }

        public SexSelectDialogBuilder setCancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        private AgeSelectDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Kept in a field rather than only returned, because onClick needs it to dismiss the
            // window and to pass to the select listener.
            dialog = new AgeSelectDialog(context);

            dialogView = inflater.inflate(R.layout.mine_dialog_sex, null);

            panelContent = dialogView.findViewById(R.id.panel_content);

            cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
            cancelButton.setOnClickListener(new SexCancelListener(this));

            maleButton = (TextView) dialogView.findViewById(R.id.tv_nan);
            // Both choice views go to this builder's onClick, which tells them apart by view id.
            maleButton.setOnClickListener(this);
            femaleButton = (TextView) dialogView.findViewById(R.id.tv_nv);
            femaleButton.setOnClickListener(this);

            dialog.setContentView(dialogView);
            dialog.setCancelable(cancelable);

            return dialog;
        }

        final void release() {
            context = null;
            cancelButton.setOnClickListener(null);
            maleButton.setOnClickListener(null);
            femaleButton.setOnClickListener(null);
            selectListener = null;
            cancelListener = null;
        }

        /**
         * The returned window is an AgeSelectDialog instance; createDialog must run before the
         * animations because it assigns dialogView and panelContent.
         */
        public AgeSelectDialog show() {
            final AgeSelectDialog d = this.createDialog();

            dialogView.startAnimation(AnimationFactory.rootShowAnimation());
            panelContent.startAnimation(AnimationFactory.panelShowAnimation());

            d.show();

            return d;
        }
        
        public void setCancelable(boolean b) {
            cancelable = b;
        }

        public int getGender() {
            return gender;
        }

        @Override
        public void onClick(View v) {
            // Any other view id leaves gender unchanged, though the window is still dismissed and
            // the listener still called.
            switch (v.getId()) {
                case R.id.tv_nan:
                    gender = 1;
                    break;
                case R.id.tv_nv:
                    gender = 2;
                    break;
                default:
                    break;
            }
            
            // Dismissal comes before the callback, so the listener receives a dialog that is
            // already dismissed.
            dialog.dismiss();
            panelContent.startAnimation(AnimationFactory.panelHideAnimation());
            dialogView.startAnimation(AnimationFactory.rootHideAnimation());
                
            if (selectListener != null) {
                // The gender code goes in the int argument of DialogInterface.OnClickListener;
                // e.g. a tap on tv_nv passes 2.
                selectListener.onClick(dialog, gender);
            }
            // Runs last because it nulls the listeners and context; after it, show() on this
            // builder fails.
            this.release();
        }
    }
}
