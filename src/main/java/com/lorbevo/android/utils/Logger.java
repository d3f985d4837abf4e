package com.lorbevo.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "lorbevo";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
