/*
 * Handles the dialog button that leads to setting a child password. It saves the Wi-Fi switch
 * state, then opens the password screen with the selected configuration and an update flag set to
 * true.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorbevo.healtheye.AppPreferences;

class ChildPasswordDialogListener implements DialogInterface.OnClickListener {
	final ChildAddictionFragment fragment;
	private final AppPreferences preferences;

	ChildPasswordDialogListener(ChildAddictionFragment fragment, AppPreferences preferences) {
		this.fragment = fragment;
		this.preferences = preferences;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.preferences.save("child_wifi_switch", this.fragment.wifiSwitch.getState());
		Intent intent = new Intent();
		intent.setClass(this.fragment.getActivity(), ChildPasswordActivity.class);
		// The configuration travels in the intent rather than being saved here, unlike the confirm
		// listener.
		intent.putExtra(ChildPasswordActivity.CHILD_CONFIG_KEY, this.fragment.selectedConfig);
		intent.putExtra(ChildPasswordActivity.UPDATE_CHILD_KEY, true);
		this.fragment.startActivity(intent);
	}
}
