/*
 * Turns the rest seek bar into minutes of rest (progress plus 8) and shows them in the fragment's
 * label. It then saves the total on the scheme, pushes the scheme to the eye service and refreshes
 * the reset state.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.umeng.analytics.MobclickAgent;

class RestTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProgramFragment fragment;

	RestTimeSeekListener(ProgramFragment fragment) {
		this.fragment = fragment;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MobclickAgent.onEvent(this.fragment.getActivity(), "btn_myplane_plane_resttime");
		String ret = "休息时长 " + (8 + progress) + "分钟";
		SpannableString spanString = new SpannableString(ret);
		// For progress 0 the text "休息时长 8分钟" is 8 characters long, so the span starts at 8 - 1 - 2
		// = 5 and colors "8分钟".
		spanString.setSpan(new ForegroundColorSpan(-1022364), ret.length() - String.valueOf(8 + progress).length() - 2, ret.length(), 33);
		this.fragment.relaxText.setText(spanString);
		this.fragment.scheme.setTotal(8 + progress);
		this.fragment.dataManager.setProtectProgram(this.fragment.scheme);
		EyeServiceManager.setScheme(this.fragment.scheme);
		this.fragment.updateResetState();
	}
}
