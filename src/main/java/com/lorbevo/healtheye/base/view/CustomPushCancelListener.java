/*
 * Cancel handler for the custom push dialog: unhooks both image clicks, dismisses the dialog,
 * recycles the builder's bitmap and clears the stored custom event.
 */
package com.lorbevo.healtheye.base.view;

import android.view.View;

import com.lorbevo.healtheye.AppPreferences;

class CustomPushCancelListener implements View.OnClickListener {
final CustomPushDialog.Builder owner;
private final CustomPushDialog dialog;

CustomPushCancelListener(CustomPushDialog.Builder owner, CustomPushDialog dialog){
	this.owner=owner;
	this.dialog=dialog;
}

@Override
public void onClick(View v) {
	owner.imageView.setOnClickListener(null);
	owner.cancelImageView.setOnClickListener(null);
	dialog.dismiss();
	// Nulling after the recycle means any later pass skips the recycle.
	if (owner.bitmap != null) {
		owner.bitmap.recycle();
		owner.bitmap = null;
	}
	AppPreferences.getInstance(owner.context).setCustomEvent(null);
	
}
}
