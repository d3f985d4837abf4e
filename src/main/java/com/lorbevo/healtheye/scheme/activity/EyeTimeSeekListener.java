/*
 * Turns the seek bar for one stretch of eye use into minutes (progress plus 20) and shows them in
 * the fragment's label. When a scheme is loaded, it saves the new count, pushes the scheme to the
 * eye service and refreshes the reset state.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.umeng.analytics.MobclickAgent;

class EyeTimeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProgramFragment fragment;

	EyeTimeSeekListener(ProgramFragment fragment) {
		this.fragment = fragment;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MobclickAgent.onEvent(this.fragment.getActivity(), "btn_myplane_plane_eyetime");
		String ret = "单次用眼时长 " + (20 + progress) + "分钟";
		SpannableString spanString = new SpannableString(ret);
		// The span covers the number plus the two-character unit. For progress 5 the text is 11
		// characters long, so the span starts at 11 - 2 - 2 = 7 and colors "25分钟".
		spanString.setSpan(new ForegroundColorSpan(-1022364), ret.length() - String.valueOf(20 + progress).length() - 2, ret.length(), 33);
		this.fragment.intervalText.setText(spanString);
		if (this.fragment.scheme != null) {
			this.fragment.scheme.setCount(20 + progress);
			this.fragment.dataManager.setProtectProgram(this.fragment.scheme);
			EyeServiceManager.setScheme(this.fragment.scheme);
			this.fragment.updateResetState();
		}
	}
}
