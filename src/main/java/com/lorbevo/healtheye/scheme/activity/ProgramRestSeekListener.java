/*
 * Seek bar listener on the program setup page that maps progress to a rest time of progress + 8
 * minutes. It shows the value in the rest label and stores it with setTotal on the activity's
 * programModel.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

/**
 * Updates the rest duration label and the scheme model from the rest seek bar.
 * 根据休息时长滑动条更新文案并更新方案。
 */
class ProgramRestSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ProgramCompleteActivity activity;

    ProgramRestSeekListener(ProgramCompleteActivity activity) {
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
        String str = "休息时长 " + (progress + 8) + "分钟";
        SpannableString string = new SpannableString(str);
        int len = String.valueOf(progress + 8).length();
        // This colors the number and the trailing 分钟. For example, progress 4 gives "12" and len
        // 2, so the last 4 characters are colored.
        string.setSpan(new ForegroundColorSpan(0xfff06664), str.length() - len - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.programRelaxText.setText(string);

        // Only the in-memory model changes; nothing is saved or sent to the eye service here.
        activity.programModel.setTotal(progress + 8);
    }
}
