package com.lorbevo.android.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DimenUtils {

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static Display getWindowDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
