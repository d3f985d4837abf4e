/*
 * Confirm handler for the custom push dialog: does the same teardown as the cancel handler, then,
 * if the builder holds an event, opens CustomWebActivity with that event's title and netUrl.
 */
package com.lorbevo.healtheye.base.view;

import android.content.Intent;
import android.view.View;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;

import org.apache.commons.lang.StringUtils;

class CustomPushConfirmListener implements View.OnClickListener {
final CustomPushDialog.Builder owner;
private final CustomPushDialog dialog;

CustomPushConfirmListener(CustomPushDialog.Builder owner, CustomPushDialog dialog){
	this.owner=owner;
	this.dialog=dialog;
}
@Override
public void onClick(View v) {
	owner.imageView.setOnClickListener(null);
	owner.cancelImageView.setOnClickListener(null);
	dialog.dismiss();
	if (owner.bitmap != null) {
		owner.bitmap.recycle();
		owner.bitmap = null;
	}
	AppPreferences.getInstance(owner.context).setCustomEvent(null);
	// The builder's own event field survives the preference being cleared just above.
	if (owner.event != null) {
		Intent intent = new Intent();
		intent.setClass(owner.context, CustomWebActivity.class);
		// isNotBlank rejects null, empty and whitespace-only values, so the activity gets no extra
		// for them.
		if (StringUtils.isNotBlank(owner.event.getTitle()))
			intent.putExtra("title", owner.event.getTitle());
		if (StringUtils.isNotBlank(owner.event.getNetUrl()))
			intent.putExtra("netUrl", owner.event.getNetUrl());
		owner.context.startActivity(intent);
	}
	
}
}
