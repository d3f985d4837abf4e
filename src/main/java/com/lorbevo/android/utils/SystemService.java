package com.lorbevo.android.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemService {

    /** The device's ANDROID_ID, or "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
