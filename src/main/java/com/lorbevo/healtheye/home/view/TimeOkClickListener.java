package com.lorbevo.healtheye.home.view;

import android.view.View;

class TimeOkClickListener implements View.OnClickListener {

	private final TimeSelectDialog.TimeSelectBuilder builder;
	private final TimeSelectDialog dialog;

	TimeOkClickListener(TimeSelectDialog.TimeSelectBuilder builder, TimeSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.selectedHour = builder.getHourWheelIndex();
		builder.selectedMinute = builder.getMinuteWheelIndex();
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, -1);
		}
		dialog.dismiss();
		builder.releaseListeners();
	}

}
