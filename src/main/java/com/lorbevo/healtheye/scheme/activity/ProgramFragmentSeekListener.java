/*
 * Seek bar listener in the program fragment that maps progress to a daily total of progress + 60
 * minutes. Each change logs an analytics event and redraws the duration label with the number and
 * unit highlighted. When a scheme is loaded, it also stores the new level, saves the scheme,
 * pushes it to the eye service and refreshes the reset state.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Updates the daily duration label and applies the new total to the current scheme.
 * 根据每日总时长滑动条更新文案并应用到当前方案。
 */
class ProgramFragmentSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ProgramFragment fragment;

    ProgramFragmentSeekListener(ProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The event is sent on every progress change, including programmatic ones where fromUser
        // is false.
        MobclickAgent.onEvent(fragment.getActivity(), "btn_myplane_plane_totaltime");

        String str = "每日用眼总时长 " + (progress + 60) + "分钟";
        SpannableString string = new SpannableString(str);
        int len = String.valueOf(progress + 60).length();
        // The span covers the number plus the two-character unit 分钟. For example, progress 30
        // gives "90" and len 2, so the last 4 characters are colored.
        string.setSpan(new ForegroundColorSpan(0xfff06664), str.length() - len - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fragment.durationText.setText(string);
        // With no scheme loaded, only the label changes.
        if(fragment.scheme != null) {
            fragment.scheme.setLevel(progress + 60);
            fragment.dataManager.setProtectProgram(fragment.scheme);
            EyeServiceManager.setScheme(fragment.scheme);
            fragment.updateResetState();
        }
    }
}
