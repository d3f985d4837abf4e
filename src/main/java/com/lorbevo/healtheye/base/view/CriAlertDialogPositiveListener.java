package com.lorbevo.healtheye.base.view;

import android.view.View;

class CriAlertDialogPositiveListener implements View.OnClickListener {
final CriAlertDialog.Builder owner;
private final CriAlertDialog dialog;

CriAlertDialogPositiveListener(CriAlertDialog.Builder owner,CriAlertDialog dialog){
	this.owner=owner;
	this.dialog=dialog;
}

@Override
public void onClick(View v) {
	// Dismisses first, as the negative button does: the dialog isn't cancelable, and no caller's
	// listener closes it. Passes -1, the value of DialogInterface.BUTTON_POSITIVE.
	dialog.dismiss();
	if (owner.positiveListener != null) {
        owner.positiveListener.onClick(dialog, -1);
    }
	
}
}
