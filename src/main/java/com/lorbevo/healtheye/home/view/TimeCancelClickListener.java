package com.lorbevo.healtheye.home.view;

import android.view.View;

class TimeCancelClickListener implements View.OnClickListener {

	private final TimeSelectDialog.TimeSelectBuilder builder;
	private final TimeSelectDialog dialog;

	TimeCancelClickListener(TimeSelectDialog.TimeSelectBuilder builder, TimeSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, -2);
		}
		dialog.dismiss();
		builder.releaseListeners();
	}

}
