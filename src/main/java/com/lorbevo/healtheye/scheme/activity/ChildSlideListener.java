/*
 * Shows the download hint under the child-mode switch while the switch is open and hides it when
 * it closes; both calls need the fragment's view to exist.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.R;

class ChildSlideListener implements SlideSwitch.SlideListener {
	final ChildAddictionFragment fragment;

	ChildSlideListener(ChildAddictionFragment fragment) {
		this.fragment = fragment;
	}

	public void close() {
		((TextView)this.fragment.getView().findViewById(R.id.tv_download_hint)).setVisibility(View.GONE);
	}

	public void open() {
		((TextView)this.fragment.getView().findViewById(R.id.tv_download_hint)).setVisibility(View.VISIBLE);
	}
}
