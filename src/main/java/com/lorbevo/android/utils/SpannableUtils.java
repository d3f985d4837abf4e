package com.lorbevo.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class SpannableUtils {

    /** Colours the text from start (inclusive) to end (exclusive). */
    public static class SpannableParameter {
        public final int start;
        public final int end;
        public final int color;

        public SpannableParameter(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }

    public static SpannableString format(String text, List<SpannableParameter> params) {
        SpannableString spannable = new SpannableString(text);
        for (SpannableParameter p : params) {
            spannable.setSpan(new ForegroundColorSpan(p.color), p.start, p.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
