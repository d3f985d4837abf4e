package com.lorbevo.healtheye.recipe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Picks the start date of a task.
 */
public class DateSelectedDialog extends AlertDialog {

    DateSelectedDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private DatePicker picker;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
            picker = new DatePicker(context);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DateSelectedDialog create() {
            DateSelectedDialog dialog = new DateSelectedDialog(context);
            dialog.setView(picker);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            return dialog;
        }

        /** The date as yyyy-MM-dd. */
        public String getSelectedDate() {
            return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        }

        public String getSelectedDateText() {
            return picker.getYear() + "年" + (picker.getMonth() + 1) + "月" + picker.getDayOfMonth() + "日";
        }
    }
}
