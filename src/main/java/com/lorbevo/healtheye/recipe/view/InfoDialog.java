package com.lorbevo.healtheye.recipe.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Dialog showing how an exercise is done.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public InfoDialog show() {
            InfoDialog dialog = new InfoDialog(context);
            TextView textView = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(content);
            dialog.setContentView(textView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return dialog;
        }
    }
}
