package com.lorbevo.healtheye.base.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;

import com.lorbevo.healtheye.base.service.model.ReminderItem;
import com.lorbevo.healtheye.base.utils.OwlUtils;

/**
 * Tracks per-package foreground time by polling, keeping one ReminderItem per package with state 1
 * while it is in front and 0 otherwise.
 */
public class AppBehaviorStat {
    private String lastForegroundPackage = null;
    boolean screenOff;
    private HashMap<String, ReminderItem> usageMap;
    private Context context;
    private List<String> whitelistPackages;
    private Timer timer;

    public AppBehaviorStat(Context context) {
        this.context = context;
    }

    public void start() {
        usageMap = new HashMap<>();
        whitelistPackages = getHomePackages();
        // Home launchers and this app are whitelisted, so they never get an entry and their time
        // is counted for no package.
        whitelistPackages.add(context.getPackageName());

        timer = new Timer();
        AppBehaviorTask task = new AppBehaviorTask(this);
        // The first poll runs 5000 ms after start, then every 5000 ms on the timer thread.
        timer.schedule(task, 5000, 5000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private List<String> getHomePackages() {
        List<String> names = new ArrayList<>();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            names.add(resolveInfo.activityInfo.packageName);
        }
        return names;
    }

    // State 1: app is in the foreground, state 0: app is in the background
    private void updateForegroundApp() {
        String thisForegroundPackage = "";
        // API level 20 takes neither branch, so the package stays empty and the previous one is
        // reused.
        if (Build.VERSION.SDK_INT <= 19) {
            thisForegroundPackage = OwlUtils.getTopPackageName(context);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            thisForegroundPackage = OwlUtils.getForegroundProcessPackage(context);
            if (thisForegroundPackage == null) {
                thisForegroundPackage = OwlUtils.getLastUsedPackage(context);
            }
        }

        // A failed lookup keeps the last known package, so the previous app goes on being
        // credited.
        if (thisForegroundPackage == null || "".equals(thisForegroundPackage)) {
            thisForegroundPackage = lastForegroundPackage;
        }

        lastForegroundPackage = thisForegroundPackage;
        if (StringUtils.isBlank(lastForegroundPackage)) {
            return;
        }

        // For a package not seen yet, any open session is closed first, even when the new package
        // is whitelisted and gets no entry.
        if (usageMap.get(thisForegroundPackage) == null) {
            for (String key : usageMap.keySet()) {
                ReminderItem item = usageMap.get(key);
                if (item.getState() == 1) {
                    item.setState(0);
                    item.setEndTime(System.currentTimeMillis());
                    item.addSessionToTotal();
                }
            }

            if (whitelistPackages != null && whitelistPackages.contains(thisForegroundPackage)) {
                return;
            }

            ReminderItem item = new ReminderItem();
            item.setName(thisForegroundPackage);
            item.setState(1);
            item.setStartTime(System.currentTimeMillis());
            usageMap.put(thisForegroundPackage, item);
        }
        else {
            ReminderItem item = usageMap.get(thisForegroundPackage);

            // Still in front since the last poll: only the end time moves forward.
            if (item.getState() == 1) {
                item.setEndTime(System.currentTimeMillis());
            }
            else if (item.getState() == 0) {
                // Coming back to a known package: close whichever session is open, then reopen
                // this one.
                for (String key : usageMap.keySet()) {
                    ReminderItem item1 = usageMap.get(key);
                    if (item1.getState() == 1) {
                        item1.setState(0);
                        item1.setEndTime(System.currentTimeMillis());
                        item1.addSessionToTotal();
                    }
                }
                item.setState(1);
                item.setStartTime(System.currentTimeMillis());
                item.incrementCount();
            }
        }
    }

    public synchronized void refresh() {
        updateForegroundApp();
    }

    public synchronized void reset() {
        usageMap.clear();
    }

    public synchronized HashMap<String, ReminderItem> getUsageMap() {
        return usageMap;
    }

    public void resume() {
        screenOff = false;
    }

    public synchronized void suspend() {
        screenOff = true;
        // Closes the open session so time with the screen off is not credited to any app.
        for (String key : usageMap.keySet()) {
            ReminderItem item = usageMap.get(key);
            if (item.getState() == 1) {
                item.setState(0);
                item.setEndTime(System.currentTimeMillis());
                item.addSessionToTotal();
            }
        }
    }
}
