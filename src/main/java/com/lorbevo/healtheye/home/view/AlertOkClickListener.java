package com.lorbevo.healtheye.home.view;

import android.view.View;

class AlertOkClickListener implements View.OnClickListener {

	private final AlertTimeSelectDialog.AlertTimeSelectBuilder builder;
	private final AlertTimeSelectDialog dialog;

	AlertOkClickListener(AlertTimeSelectDialog.AlertTimeSelectBuilder builder, AlertTimeSelectDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, builder.getSelectedAge());
		}
		dialog.dismiss();
		builder.releaseListeners();
	}

}
