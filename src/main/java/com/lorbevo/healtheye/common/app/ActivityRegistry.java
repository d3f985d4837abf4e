package com.lorbevo.healtheye.common.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的Activity，并保存应用Context
 */
public class ActivityRegistry {

    private static final List<Activity> activities = new ArrayList<Activity>();
    private static Context appContext;

    public static synchronized void addActivity(Activity activity) {
        activities.add(activity);
        appContext = activity.getApplicationContext();
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 最近登记的Activity所属的应用Context，尚无登记时为null
     */
    public static Context getContext() {
        return appContext;
    }
}
