/*
 * Bottom-anchored dialog with two wheels, left and right, each offering 60 values shown in steps
 * of 25 from 0 to 1475. The nested builder stores button texts, listeners, a starting wheel index
 * for each side and cancelability. show() inflates the layout and gives each wheel its own
 * adapter. It then moves the wheels to the stored indices, wires or hides the two buttons and
 * animates the panel in. Values stay wheel indices throughout; an index becomes its shown label
 * when multiplied by 25. release() clears the context and listeners and is valid only after
 * show().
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

public class MyopiaSelectDialog extends Dialog {

    public MyopiaSelectDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // An alpha-0 ColorDrawable leaves the window background fully transparent around the
        // bottom panel.
        Drawable d = new ColorDrawable();
        d.setAlpha(0);
        this.getWindow().setBackgroundDrawable(d);
    }

    public static class MyopiaSelectDialogBuilder {
        private boolean cancelable = false;
        private Context context;
        /**
         * Wheel indices, not shown numbers; both are 0 by default, and e.g. 4 selects the item
         * labelled 100.
         */
        int leftValue, rightValue;
        View dialogView;
        View panelContent;
        private CharSequence okText;
        private TextView okButton;
        private CharSequence cancelText;
        private TextView cancelButton;
        private WheelView leftWheel, rightWheel;
        private MyopiaWheelAdapter leftAdapter, rightAdapter;
        OnClickListener okListener;
        OnClickListener cancelListener;

        public MyopiaSelectDialogBuilder(Context context) {
            this.context = context;
        }

        public MyopiaSelectDialogBuilder setOkButton(int okId, OnClickListener listener) {
            this.okText = (String) context.getText(okId);
            this.okListener = listener;
            return this;
        }

        public MyopiaSelectDialogBuilder setOkButton(CharSequence ok, OnClickListener listener) {
            this.okText = ok;
            this.okListener = listener;
            return this;
        }

        public MyopiaSelectDialogBuilder setCancelButton(int cancelId, OnClickListener listener) {
            this.cancelText = (String) context.getText(cancelId);
            this.cancelListener = listener;
            return this;
        }

        public MyopiaSelectDialogBuilder setCancelButton(CharSequence cancel, OnClickListener listener) {
            this.cancelText = cancel;
            this.cancelListener = listener;
            return this;
        }

        /**
         * No range check is made; valid indices are 0 to 59 for the 60 items.
         */
        public MyopiaSelectDialogBuilder setLeftValue(int left) {
            leftValue = left;
            return this;
        }

        public MyopiaSelectDialogBuilder setRightValue(int right) {
            rightValue = right;
            return this;
        }

        /**
         * Runs on every show() and rebinds all view fields of the builder to a fresh inflation.
         */
        private MyopiaSelectDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyopiaSelectDialog dialog = new MyopiaSelectDialog(context);

            dialogView = inflater.inflate(R.layout.mine_dialog_myopia, null);

            panelContent = dialogView.findViewById(R.id.panel_content);

            leftWheel = (WheelView)dialogView.findViewById(R.id.whv_left);
            rightWheel = (WheelView)dialogView.findViewById(R.id.whv_right);
            leftWheel.setCenterRect(false);
            rightWheel.setCenterRect(false);

            // Each adapter is bound to its own wheel, so the highlight follows that wheel's
            // current item and not the other side's.
            leftAdapter = new MyopiaWheelAdapter(leftWheel);
            rightAdapter = new MyopiaWheelAdapter(rightWheel);
            leftWheel.setViewAdapter(leftAdapter);
            rightWheel.setViewAdapter(rightAdapter);
            // Applied after the adapters are attached so the stored indices refer to the adapter's
            // items.
            leftWheel.setCurrentItem(leftValue);
            rightWheel.setCurrentItem(rightValue);

            okButton = (TextView) dialogView.findViewById(R.id.tv_ok);
            // With no text set, the button is hidden and no handler is attached, so okListener is
            // never reached through it.
            if (okText != null) {
                okButton.setText(okText);
                okButton.setOnClickListener(new MyopiaConfirmListener(this, dialog));
            } else {
                okButton.setVisibility(View.GONE);
            }

            cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
            // Same rule for cancel: no text means the view is hidden and cancelListener is unused.
            if (cancelText != null) {
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new MyopiaCancelListener(this, dialog));
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            dialog.setContentView(dialogView);
            // Stays false unless setCancelable(true) came before show(), so the back key does not
            // close the dialog by default.
            dialog.setCancelable(cancelable);

            return dialog;
        }

        /**
         * Unlike leftValue, this follows the wheel as the user scrolls; -1 means show() has not
         * yet created the wheel.
         */
        final int getSelectedLeft() {
            return (leftWheel != null ? leftWheel.getCurrentItem() : -1);
        }

        /**
         * Same as getSelectedLeft for the right wheel; e.g. index 8 here stands for the label 200.
         */
        final int getSelectedRight() {
            return (rightWheel != null ? rightWheel.getCurrentItem() : -1);
        }

        /**
         * Returns the preset passed in until the ok button stores the user's choice here.
         */
        public int getLeftValue() {
            return leftValue;
        }

        /**
         * Returns the stored right index, 0 unless set, not the label; multiply by 25 for the
         * shown value.
         */
        public int getRightValue() {
            return rightValue;
        }

        /**
         * Valid only after show(), since the button fields are assigned in createDialog; with
         * context null, a later show() fails when it asks for an inflater.
         */
        final void release() {
            context = null;
            okButton.setOnClickListener(null);
            cancelButton.setOnClickListener(null);
            okListener = null;
            cancelListener = null;
        }

        /**
         * createDialog must run first, because it assigns dialogView and panelContent, which both
         * show animations start on.
         */
        public MyopiaSelectDialog show() {
            final MyopiaSelectDialog d = this.createDialog();

            dialogView.startAnimation(AnimationFactory.rootShowAnimation());
            panelContent.startAnimation(AnimationFactory.panelShowAnimation());

            d.show();
            return d;
        }

        public void setCancelable(boolean b) {
            cancelable = b;
        }

        /**
         * As an inner class, its constructor reads the builder's context, so it must be created
         * before release() nulls it.
         */
        private class MyopiaWheelAdapter extends AbstractWheelAdapter {
            private LayoutInflater inflater;
            private WheelView wheel;

            public MyopiaWheelAdapter(WheelView wheelView) {
                wheel = wheelView;
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getItemsCount() {
                // 60 items give indices 0 to 59.
                return 60;
            }

            @Override
            public View getItemView(int index, View convertView, ViewGroup viewgroup) {
                View ageLayout = convertView;
                if (ageLayout == null) {
                    ageLayout = inflater.inflate(R.layout.mine_item_age, null);
                }
                TextView ageTextView = (TextView)ageLayout.findViewById(R.id.tv_age);
                // The label is the index times 25: index 0 shows 0, index 3 shows 75 and index 59
                // shows 1475.
                ageTextView.setText(""+(index*25));
                if (wheel != null) {
                    // The item at this adapter's own wheel position gets the darker color and all
                    // others the lighter one.
                    if (index == wheel.getCurrentItem()) {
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
