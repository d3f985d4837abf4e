package com.lorbevo.healtheye.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevo.healtheye.AppPreferences;

/**
 * Starts SystemService whenever the boot flag in the system config is set; the intent action is
 * not checked.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        if (prefs.getSystemConfig().isBoot()) {
            Intent service = new Intent(context, SystemService.class);
            context.startService(service);
        }
    }
}
