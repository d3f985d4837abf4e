package com.lorbevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ActivityUtils {

    public static void redirectActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void redirectActivityAndFinish(Context context, Class<?> cls) {
        redirectActivity(context, cls);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void setOnClickView(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showServiceErrorToast(Context context) {
        showToast(context, "服务器异常，请稍后再试");
    }

    public static void showErrorToast(Context context, VolleyError error) {
        if (error instanceof TimeoutError) {
            showToast(context, "网络请求超时，请稍后再试");
        } else if (error instanceof NoConnectionError) {
            showToast(context, "网络连接失败，请检查网络");
        } else {
            showServiceErrorToast(context);
        }
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
