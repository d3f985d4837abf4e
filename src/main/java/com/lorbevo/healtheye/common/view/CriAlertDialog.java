/*
 * Builds a themed dialog with an icon, a message and up to two buttons from one layout. The
 * Builder gathers values through chained setters. create() inflates the layout, applies only the
 * values that were set, hides each button with no text and wires each shown button to call its
 * listener, if any, and then dismiss the dialog. show() is create() followed by Dialog.show().
 */
package com.lorbevo.healtheye.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.R;

/**
 * 自定义的弹出框
 */
public class CriAlertDialog extends Dialog {

    public CriAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public CriAlertDialog(Context context) {
        super(context);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * 0 means no custom icon, so the default drawable stays.
         */
        private int iconResId;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence cancelText;
        /**
         * Applied to the message text only when a message is set.
         */
        private int gravity = Gravity.CENTER;
        /**
         * False unless setCancelable is called; that setter returns void, so it cannot be chained.
         */
        private boolean cancelable = false;

        /**
         * The click handlers read these fields from the Builder at click time, so changing them
         * after create() changes what an existing dialog's buttons call.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener cancelListener;
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = (String) context.getText(resId);
            return this;
        }

        public Builder setGravity2(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setIcon(int resId) {
            this.iconResId = resId;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = (String) context.getText(resId);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = text;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setCancelButton(int resId, DialogInterface.OnClickListener cancelListener) {
            this.cancelText = (String) context.getText(resId);
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelButton(CharSequence text, DialogInterface.OnClickListener cancelListener) {
            this.cancelText = text;
            this.cancelListener = cancelListener;
            return this;
        }

        public CriAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Built with the dialog style and not the theme passed to the public constructor.
            final CriAlertDialog dialog = new CriAlertDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.cm_layout_dialog, null);

            ((ImageView) layout.findViewById(R.id.img_owl)).setImageResource(R.drawable.cm_ic_bird_crouch);

            // The default drawable is set first and then replaced only when an icon was given.
            if (iconResId != 0) ((ImageView) layout.findViewById(R.id.img_owl)).setImageResource(iconResId);

            // A button with no text is set to GONE, so it takes no space in the layout.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.tv_positive)).setText(positiveText);
                ((TextView) layout.findViewById(R.id.tv_positive)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The listener runs before the dismiss and receives the dialog and
                        // BUTTON_POSITIVE; the cancel button passes BUTTON_NEGATIVE in the same
                        // way.
                        if (positiveListener != null) positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
            } else {
                ((TextView) layout.findViewById(R.id.tv_positive)).setVisibility(View.GONE);
            }

            if (cancelText != null) {
                ((TextView) layout.findViewById(R.id.tv_cancel)).setText(cancelText);
                ((TextView) layout.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (cancelListener != null)
                            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        dialog.dismiss();
                    }
                });
            } else {
                ((TextView) layout.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
            }

            // With no message, the layout's own text stays and gravity is not applied.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
                ((TextView) layout.findViewById(R.id.message)).setGravity(gravity);
            }
            dialog.setContentView(layout);
            // With false, the back key does not close the dialog; only its buttons do.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CriAlertDialog show() {
            CriAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
