/*
 * Dismiss button for the share dialog: closes it, then passes -2, the value of
 * DialogInterface.BUTTON_NEGATIVE, to the builder's negativeListener if one is set.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

class CriShareDismissListener implements View.OnClickListener {
final CriShareDialog.Builder owner;
private final CriShareDialog dialog;

CriShareDismissListener(CriShareDialog.Builder owner,CriShareDialog dialog){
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
