/*
 * Seek bar listener on the program setup page that maps progress to a daily total of progress + 60
 * minutes. It shows the value in the duration label and stores it with setLevel on the activity's
 * programModel.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

/**
 * Updates the daily duration label and the scheme model from the total seek bar.
 * 根据每日时长滑动条更新文案并更新方案。
 */
class ProgramTotalSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ProgramCompleteActivity activity;

    ProgramTotalSeekListener(ProgramCompleteActivity activity) {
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
        String str = "每日用眼总时长 " + (progress + 60) + "分钟";
        SpannableString string = new SpannableString(str);
        int len = String.valueOf(progress + 60).length();
        // This colors the number and the trailing 分钟. For example, progress 45 gives "105" and len
        // 3, so the last 5 characters are colored.
        string.setSpan(new ForegroundColorSpan(0xfff06664), str.length() - len - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        activity.programDurationText.setText(string);

        // Unlike ProgramFragmentSeekListener, this only updates the model and does not save the
        // scheme or call EyeServiceManager.
        activity.programModel.setLevel(progress + 60);
    }
}
