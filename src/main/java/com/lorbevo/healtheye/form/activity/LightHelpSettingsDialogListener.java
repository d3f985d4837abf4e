/*
 * Dialog button handler that opens the system app-details settings page for this app, building a
 * "package:" URI from the activity's package name; the button index is ignored.
 */
package com.lorbevo.healtheye.form.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class LightHelpSettingsDialogListener implements DialogInterface.OnClickListener {
    final LightHelpActivity activity;

    LightHelpSettingsDialogListener(LightHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
    }
}
