/*
 * Seek bar listener on the program setup page that maps progress to a single-use time of progress
 * + 20 minutes. It shows the value in the interval label and stores it with setCount on the
 * activity's programModel.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

/**
 * Updates the single-use duration label and the scheme model from the single-use seek bar.
 * 根据单次时长滑动条更新文案并更新方案。
 */
class ProgramSingleSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ProgramCompleteActivity activity;

    ProgramSingleSeekListener(ProgramCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String str = "单次用眼时长 " + (progress + 20) + "分钟";
        SpannableString string = new SpannableString(str);
        int len = String.valueOf(progress + 20).length();
        // This colors the number and the trailing 分钟. For example, progress 85 gives "105" and len
        // 3, so the last 5 characters are colored.
        string.setSpan(new ForegroundColorSpan(0xfff06664), str.length() - len - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        activity.programIntervalText.setText(string);

        // The model is updated on every change; nothing is saved or sent to the eye service here.
        activity.programModel.setCount(progress + 20);

    }
}
