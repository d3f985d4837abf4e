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
import com.lorbevo.healtheye.base.view.CriAlertDialog;

/**
 * 带提示勾选的提示对话框
 */
public class HintAlertDialog extends Dialog {
    /**
     * The Builder below produces a CriAlertDialog, not an instance of this class.
     */
    public HintAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public HintAlertDialog(Context context) {
        super(context);
    }

    /**
     * Builder class for creating a default {@link CriAlertDialog}.
     */
    public static class Builder {
        /**
         * Builder setters only store values; views are looked up and wired in build(). Each
         * build() overwrites the stored views, so clearListeners() affects only the most recent
         * dialog.
         */
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ImageView checkView;
        private TextView positiveView;
        private TextView negativeView;
        /**
         * Defaults to false, so the back key does not dismiss the dialog unless
         * setCancelable(true) is called before build().
         */
        private boolean cancelable = false;
        private int gravity = Gravity.CENTER;
        private boolean panelHintVisible = true;

        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        boolean cancelled;

        /**
         * Constructor using a context for this builder and the {@link CriAlertDialog} it creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set a message to be displayed in the dialog.
         *
         * @param message the message
         * @return this Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set a message to be displayed in the dialog.
         *
         * @param messageId
         * @return
         */
        public Builder setMessage(int messageId) {
            this.message = (String) context.getText(messageId);
            return this;
        }

        /**
         * 设置标题
         *
         * @param titleId
         * @return
         */
        public Builder setTitle(int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置消息文本对齐方式
         *
         * @param gravity {@link Gravity}
         * @return
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Set a listener to be invoked when positive button of the dialog is pressed.
         *
         * @param textId   The resource id of the text to display in the positive button
         * @param listener The {@link android.content.DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when positive button of the dialog is pressed.
         *
         * @param text     The text to display in the positive button
         * @param listener The {@link android.content.DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when negative button of the dialog is pressed.
         *
         * @param textId   The resource id of the text to display in the negative button
         * @param listener The {@link android.content.DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when negative button of the dialog is pressed.
         *
         * @param text     The text to display in the negative button
         * @param listener The {@link android.content.DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置提示面板是否可见。
         *
         * @param visible 是否可见
         * @return
         */
        public Builder setPanelHintVisible(boolean visible) {
            this.panelHintVisible = visible;
            return this;
        }


        /**
         * Creates a {@link CriAlertDialog} with the arguments supplied to this builder. It does not
         * {@link Dialog#show()} the dialog. This allows the user to do any extra processing
         * before displaying the dialog. Use {@link #buildAndShow()} if you don't have any other processing
         * to do and want this to be created and displayed.
         */
        public CriAlertDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CriAlertDialog dialog = new CriAlertDialog(context, R.style.dialog);
            // Inflated with no root, so the layout's own root params are dropped; setContentView
            // supplies the window's params.
            View layout = inflater.inflate(R.layout.cm_layout_dialog_hint, null);

            //勾选框
            checkView = (ImageView) layout.findViewById(R.id.img_selected);
            checkView.setOnClickListener(new View.OnClickListener() {
                // The check starts as checked, and each tap flips it. It is shown through the
                // background's level (6 checked, 0 unchecked), so that drawable must react to
                // those levels. The state is exposed through isCancelled() (true while ticked).
                boolean checked = true;

                @Override
                public void onClick(View v) {
                    checked = !checked;
                    cancelled = checked;
                    checkView.getBackground().setLevel(checked ? 6 : 0);
                }
            });

            //确定按钮
            positiveView = (TextView) layout.findViewById(R.id.tv_positive);
            // A button with no text is hidden. Button clicks never dismiss the dialog; the
            // listener must call dismiss() itself.
            if (positiveText != null) {
                positiveView.setText(positiveText);
                positiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            // Passes the dialog and the standard button constant, the same way
                            // AlertDialog listeners are called.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            } else {
                positiveView.setVisibility(View.GONE);
            }

            //取消按钮
            negativeView = (TextView) layout.findViewById(R.id.tv_cancel);
            if (negativeText != null) {
                negativeView.setText(negativeText);
                negativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                negativeView.setVisibility(View.GONE);
            }

            // Unset title or message leave the layout's default text; gravity is applied only when
            // a message is set.
            if (this.message != null) {
                // add the message to the message view
                ((TextView) layout.findViewById(R.id.message)).setText(message);
                ((TextView) layout.findViewById(R.id.message)).setGravity(gravity);
            }

            if (this.title != null) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }

            // The hint panel is visible by default and hidden only when this flag is turned off.
            if (!panelHintVisible) {
                layout.findViewById(R.id.panel_hint).setVisibility(View.GONE);
            }

            // set the content view
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * Only valid after build(), since the views are assigned there. Because context is
         * cleared, this Builder cannot build again.
         */
        final void clearListeners() {
            checkView.setOnClickListener(null);
            positiveView.setOnClickListener(null);
            negativeView.setOnClickListener(null);
            positiveListener = null;
            negativeListener = null;
            context = null;
        }

        /**
         * Creates a {@link CriAlertDialog} with the arguments supplied to this builder and
         * {@link Dialog#show()}'s the dialog.
         */
        public CriAlertDialog buildAndShow() {
            // The returned dialog is already showing.
            final CriAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Returns void, so it cannot be chained and must be called before build() to take effect.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }
}
