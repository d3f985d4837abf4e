/*
 * Negative-button handler: dismisses the dialog, then calls the builder's negativeListener, if
 * set, with -2, the value of DialogInterface.BUTTON_NEGATIVE.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class CriAlertDialogNegativeListener implements View.OnClickListener {
final CriAlertDialog.Builder owner;
private final CriAlertDialog dialog;

CriAlertDialogNegativeListener(CriAlertDialog.Builder owner,CriAlertDialog dialog){
	this.owner=owner;
	this.dialog=dialog;
}
@Override
public void onClick(View v) {
	dialog.dismiss();
    if (owner.negativeListener != null) {
        owner.negativeListener.onClick(dialog, -2);
    }
	
}
}
