/*
 * Bottom-anchored dialog that lets the user pick an age from a scrolling wheel. The outer dialog
 * only sets up a transparent window with bottom gravity. The nested builder collects button texts,
 * listeners, the starting age and cancelability. show() then inflates the layout, wires the
 * buttons, fills the wheel through an inner adapter and animates the panel in. The chosen age is
 * read back from the wheel, and release() drops the context and listeners, after which the builder
 * cannot build another dialog.
 */
package com.lorbevo.healtheye.mine.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.animation.AnimationFactory;
import com.lorbevo.healtheye.base.view.widget.AbstractWheelAdapter;
import com.lorbevo.healtheye.base.view.widget.WheelView;

public class AgeSelectDialog extends Dialog {

    public AgeSelectDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // A ColorDrawable with alpha 0 makes the window background fully transparent, so only the
        // inflated panel is visible at the bottom of the screen.
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        this.getWindow().setBackgroundDrawable(d);
    }

    /**
     * Holds the settings createDialog reads; the view fields are filled only when show() runs, so
     * they stay null before it.
     */
    public static class AgeSelectDialogBuilder {
        private boolean cancelable = false;
        private Context context;
        /**
         * Default 16 starts the wheel on index 15, since index n shows age n + 1.
         */
        private int initialAge = 16;
        View dialogView;
        View panelContent;
        private CharSequence okText;
        private TextView okButton;
        private CharSequence cancelText;
        private TextView cancelButton;
        private WheelView wheelView;
        private AgeWheelAdapter wheelAdapter;
        OnClickListener okListener;
        OnClickListener cancelListener;

        public AgeSelectDialogBuilder(Context context) {
            this.context = context;
        }

        public AgeSelectDialogBuilder setOkButton(int okId, OnClickListener listener) {
            this.okText = (String) context.getText(okId);
            this.okListener = listener;
            return this;
        }

        public AgeSelectDialogBuilder setOkButton(CharSequence ok, OnClickListener listener) {
            this.okText = ok;
            this.okListener = listener;
            return this;
        }

        public AgeSelectDialogBuilder setCancelButton(int cancelId, OnClickListener listener) {
            this.cancelText = (String) context.getText(cancelId);
            this.cancelListener = listener;
            return this;
        }

        public AgeSelectDialogBuilder setCancelButton(CharSequence cancel, OnClickListener listener) {
            this.cancelText = cancel;
            this.cancelListener = listener;
            return this;
        }

        public AgeSelectDialogBuilder setInitialAge(int age) {
            // Zero or negative ages are ignored and keep the previous value; the wheel has 130
            // items, so ages 1 to 130 map to indices 0 to 129.
            if (age > 0f) {
                initialAge = age;
            }
            return this;
        }

        /**
         * Runs on every show(), building a new dialog and rebinding every view field of the
         * builder to the new inflation.
         */
        private AgeSelectDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AgeSelectDialog dialog = new AgeSelectDialog(context);

            dialogView = inflater.inflate(R.layout.mine_dialog_age, null);

            panelContent = dialogView.findViewById(R.id.panel_content);

            okButton = (TextView) dialogView.findViewById(R.id.tv_ok);
            // With no text set, the button is removed from the layout and gets no click handler,
            // so okListener is never reached through it.
            if (okText != null) {
                okButton.setText(okText);
                okButton.setOnClickListener(new AgeConfirmListener(this, dialog));
            } else {
                okButton.setVisibility(View.GONE);
            }

            cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
            if (cancelText != null) {
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new AgeCancelListener(this, dialog));
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            wheelView = (WheelView) dialogView.findViewById(R.id.wheelview);
            wheelAdapter = new AgeWheelAdapter();
            wheelView.setViewAdapter(wheelAdapter);
            // Set after the adapter is attached so the index refers to its items; e.g. initialAge
            // 16 starts on index 15, the item labelled 16.
            wheelView.setCurrentItem(initialAge - 1);

            dialog.setContentView(dialogView);
            // Stays false unless setCancelable(true) was called before show(), so by default the
            // back key does not close the dialog.
            dialog.setCancelable(cancelable);

            return dialog;
        }

        public int getSelectedAge() {
            // The wheel index is the age minus one. Returns -1 before show().
            return (wheelView != null ? wheelView.getCurrentItem() + 1 : -1);
        }

        /**
         * Valid only after show(), since the button fields are assigned in createDialog. Nulling
         * context also makes a later show() fail when createDialog asks the context for an
         * inflater.
         */
        final void release() {
            context = null;
            okButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);
            okListener = null;
            cancelListener = null;
        }

        /**
         * createDialog must run first because it assigns dialogView and panelContent, and the two
         * show animations start on them before the window appears.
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

        /**
         * Adapter for 130 age labels. As an inner class, it reads the builder's context when
         * constructed and the builder's wheelView when drawing, so it must be created while
         * context is still set.
         */
        private class AgeWheelAdapter extends AbstractWheelAdapter {
            private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getItemsCount() {
                return 130;
            }

            @Override
            public View getItemView(int index, View convertView, ViewGroup viewgroup) {
                // Reuses the recycled view the wheel passes in and inflates the shared age item
                // layout only when none is given.
                View ageLayout = convertView;
                if (ageLayout == null) {
                    ageLayout = inflater.inflate(R.layout.mine_item_age, null);
                }
                TextView ageTextView = (TextView)ageLayout.findViewById(R.id.tv_age);
                // Index 0 shows 1 and index 129 shows 130.
                ageTextView.setText(""+(index+1));
                if (wheelView != null) {
                    // The item at the wheel's current index gets the darker color and every other
                    // item the lighter one, as decided when each view is built.
                    if ( index == wheelView.getCurrentItem()) {
                        ageTextView.setTextColor(0xFF333333);
                    } else {
                        ageTextView.setTextColor(0xFFACACAC);
                    }
                }
                return ageLayout;
            }
        }
        
    }
}
