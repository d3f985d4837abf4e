package com.lorbevo.healtheye.home.view;

import android.view.View;

class AlertCancelClickListener implements View.OnClickListener {

	private final AlertTimeSelectDialog.AlertTimeSelectBuilder builder;
	private final AlertTimeSelectDialog dialog;

	AlertCancelClickListener(AlertTimeSelectDialog.AlertTimeSelectBuilder builder, AlertTimeSelectDialog dialog) {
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
