/*
 * Confirms turning on child mode. It stores the Wi-Fi switch state and the selected child
 * configuration in preferences, resets the eye service settings, shows a success toast and returns
 * to the main screen.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.home.activity.MainActivity;

class ChildModeConfirmListener implements DialogInterface.OnClickListener {
	final ChildAddictionFragment fragment;
	private final AppPreferences preferences;

	ChildModeConfirmListener(ChildAddictionFragment fragment, AppPreferences preferences) {
		this.fragment = fragment;
		this.preferences = preferences;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.preferences.save("child_wifi_switch", this.fragment.wifiSwitch.getState());
		this.preferences.setChildConfig(this.fragment.selectedConfig);
		// Called after both preference writes, so the reset runs with the new child values already
		// stored.
		EyeServiceManager.resetSettings();

		ActivityUtils.showToast(this.fragment.getActivity(), "儿童模式开启成功");
		Intent intent = new Intent();
		intent.setClass(this.fragment.getActivity(), MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(67108864);
		// If the main screen is already in the task, the screens above it are finished and it
		// comes to the front.
		this.fragment.getActivity().startActivity(intent);
	}
}
