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
	// Leaves the dialog open; the listener decides. Passes -1, the value of
	// DialogInterface.BUTTON_POSITIVE.
	if (owner.positiveListener != null) {
        owner.positiveListener.onClick(dialog, -1);
    }
	
}
}
