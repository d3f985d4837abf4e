package com.lorbevo.healtheye.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbAppPackage;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;
import com.lorbevo.healtheye.base.service.model.DateRule;
import com.lorbevo.healtheye.base.service.model.EnvironmentRule;
import com.lorbevo.healtheye.base.service.model.HourlyUsageLog;
import com.lorbevo.healtheye.base.service.model.ReminderItem;
import com.lorbevo.healtheye.base.service.model.ReminderRule;
import com.lorbevo.healtheye.base.service.model.RuleListener;
import com.lorbevo.healtheye.base.service.model.ScreenTimeRule;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Wires user and app stats to three reminder rules and to screen and clock broadcasts, and saves
 * the stats to the database once a minute.
 */
public class BehaviorStatManger {
    private Date recordDate;
    private String recordTime;
    private Context context;
    private ScreenStateReceiver screenReceiver;
    private DateChangeReceiver dateReceiver;
    private List<ReminderRule> callback = new ArrayList<>();
    private RuleListener statRules;
    private UserBehaviorStat userStat;
    private AppBehaviorStat appStat;
    private boolean screenOff;
    private DataManager dbHelper;

    public BehaviorStatManger(Context context) {
        this.context = context;
    }

    public void start() {
        // Every row saved stamps this date and time; they change only when a save finds the day
        // has changed.
        java.util.Date now = new java.util.Date();
        recordDate = new Date(now.getTime());
        recordTime = DateUtils.format(now, "HHmmss");
        dbHelper = DataManager.getInstance(context);
        userStat = new UserBehaviorStat(context);
        userStat.start();
        appStat = new AppBehaviorStat(context);
        appStat.start();
        EnvironmentRule environmentRule = new EnvironmentRule(userStat);
        callback.add(environmentRule);
        ScreenTimeRule screenRule = new ScreenTimeRule(userStat);
        callback.add(screenRule);
        DateRule rule = new DateRule(userStat);
        callback.add(rule);

        registerScreenReceiver();
        registerDateReceiver();
    }

    /**
     * Must follow start: the receivers and stats it releases are created there.
     */
    public void stop() {
        unregisterScreenReceiver();
        unregisterDateReceiver();
        userStat.stop();
        userStat = null;
        appStat.stop();
        appStat = null;
    }

    public void setCallback(RuleListener callback) {
        this.statRules = callback;
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        screenReceiver = new ScreenStateReceiver();
        context.registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        context.unregisterReceiver(screenReceiver);
    }

    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // TIME_TICK arrives once a minute and can only be received by a receiver registered at
        // runtime like this one.
        filter.addAction(Intent.ACTION_TIME_TICK);

        dateReceiver = new DateChangeReceiver();
        context.registerReceiver(dateReceiver, filter);
    }

    private void unregisterDateReceiver() {
        context.unregisterReceiver(dateReceiver);
    }

    /**
     * Only valid between start and stop; userStat is null after stop.
     */
    public int getScore() {
        return userStat.getFatigueTracker().getFatigueScore();
    }

    /**
     * Sum of bad counts over the six usage categories.
     */
    public int getBadNum() {
        int badNum = 0;
        badNum += userStat.getDarkUsage().getSessionCount();
        badNum += userStat.getTiltUsage().getSessionCount();
        badNum += userStat.getBrightUsage().getSessionCount();
        badNum += userStat.getLateNightUsage().getSessionCount();
        badNum += userStat.getBedtimeUsage().getSessionCount();
        badNum += userStat.getMotionUsage().getSessionCount();

        return badNum;
    }

    public void applyScheme(EyeSettings settings) {
        userStat.setScheme(settings);
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // On screen on, stats resume before the rules restore their elapsed time.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOff = false;
                userStat.resume();
                appStat.resume();
                for (ReminderRule rule : callback) {
                    rule.restoreElapsed();
                }
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // lock screen
                screenOff = true;
                // On screen off, rules save their elapsed time before the stats pause, the reverse
                // of the screen-on order.
                for (ReminderRule rule : callback) {
                    rule.saveElapsed();
                }
                userStat.pause();
                appStat.suspend();
            }
        }
    }

    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only TIME_TICK gets through here; a change of day is detected by SaveTask comparing
            // calendar dates instead. Any exception is dropped so one bad tick does not stop later
            // ones.
            if (!action.equals(Intent.ACTION_DATE_CHANGED) && action.equals(Intent.ACTION_TIME_TICK)) {
                try {
                    if (userStat != null) {
                        userStat.periodicUpdate();
                    }

                    //evaluate the rules
                    Calendar.getInstance().get(Calendar.MINUTE);
                    // Database writes run off the main thread; rules are checked afterwards in
                    // onPostExecute.
                    SaveTask task = new SaveTask();
                    task.execute();
                } catch (Exception e) {
                }
            }
        }
    }

    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        private boolean newDay;

        private List<String> snapshotKeys(Map<String, ReminderItem> map) {
            // refresh() puts into the map while it holds appStat's lock
            synchronized (appStat) {
                return new ArrayList<>(map.keySet());
            }
        }
        @Override
        protected Boolean doInBackground(Void... args) {
            try {
                AppPreferences prefs = AppPreferences.getInstance(context);
                prefs.save("surplus", userStat.getFatigueTracker().getRemainingMinutes());
                Calendar calendar = Calendar.getInstance();
                int _year = calendar.get(Calendar.YEAR);
                int _month = calendar.get(Calendar.MONTH);
                int _day = calendar.get(Calendar.DATE);
                calendar.setTimeInMillis(recordDate.getTime());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                // Compares today with recordDate field by field. Example: a save at 00:00 with
                // recordDate still on the previous day restamps the date and time and resets the
                // daily counters before this save writes anything.
                if (_year != year || _month != month || _day != day) {
                    java.util.Date now = new java.util.Date();
                    recordDate = new Date(now.getTime());
                    recordTime = DateUtils.format(now, "HHmmss");

                    if (userStat != null)
                        userStat.reset();
                    if (appStat != null)
                        appStat.reset();

                    OwlUtils.resetDailyExercise(context);
                    newDay = true;
                }

                Logger.d("save start");
                String username = prefs.getUserInfo().getId();
                DbPhoneBehavior phoneBehavior = new DbPhoneBehavior();
                phoneBehavior.setUsername(username);
                phoneBehavior.setRecorddate(recordDate);
                phoneBehavior.setRecordtime(recordTime);
                // Durations are cast to int, dropping any fraction.
                phoneBehavior.setDark((int) userStat.getDarkUsage().getElapsedTotal());
                phoneBehavior.setLight((int) userStat.getBrightUsage().getElapsedTotal());
                phoneBehavior.setLateral((int) userStat.getTiltUsage().getElapsedTotal());
                phoneBehavior.setShake((int) userStat.getMotionUsage().getElapsedTotal());
                phoneBehavior.setMorning((int) userStat.getLateNightUsage().getElapsedTotal());
                phoneBehavior.setNight((int) userStat.getBedtimeUsage().getElapsedTotal());
                phoneBehavior.setLockscreenrate(userStat.getSession().getRecordCount());
                phoneBehavior.setBadnum(getBadNum());
                dbHelper.savePhoneBehavior(phoneBehavior);

                HourlyUsageLog log = userStat.getSession();
                for (HourlyUsageLog.HourRecord record : log.getRecords()) {
                    DbScreenBehavior ssb = new DbScreenBehavior();
                    ssb.setUsername(username);
                    ssb.setRecorddate(recordDate);
                    ssb.setRecordtime(recordTime);
                    ssb.setHour(record.getHour());
                    ssb.setScreenontime((int) record.getDurationSeconds());
                    dbHelper.saveScreenBehavior(ssb);
                }
                // Saved hourly records are cleared so the next save writes only records added
                // since.
                log.getRecords().clear();
                // This is the live map held by appStat, not a copy.
                Map<String, ReminderItem> tempMap = appStat.getUsageMap();
                for (String packageName : snapshotKeys(tempMap)) {
                    ReminderItem item = tempMap.get(packageName);

                    DbAppBehavior adb = new DbAppBehavior();
                    adb.setUsername(username);
                    adb.setRecorddate(recordDate);
                    adb.setRecordtime(recordTime);
                    adb.setAppname(item.getName());
                    adb.setStarttimes(item.getCount());
                    adb.setUsetime((int) item.getElapsedTotal());
                    // A negative type means not looked up yet; the result is stored on the item,
                    // so each package is looked up once. Packages missing from the package table
                    // get type 5.
                    if (item.getType() < 0) {
                        DbAppPackage dap = dbHelper.queryAppPackage(item.getName());
                        if (dap != null) {
                            item.setType(dap.getTypeid());
                        }
                        else {
                            item.setType(5);
                        }
                    }
                    adb.setApptype(item.getType());
                    dbHelper.saveAppBehavior(adb);
                }

                DbScoreInfo dbScoreInfo = new DbScoreInfo();
                dbScoreInfo.setUsername(username);
                dbScoreInfo.setRecorddate(recordDate);
                dbScoreInfo.setRecordtime(recordTime);
                dbScoreInfo.setScore(userStat.getFatigueTracker().getFatigueScore());
                dbHelper.saveScore(dbScoreInfo);
                Logger.d("save end");
            }
            catch (Exception e) {
                // Any failure abandons the rest of the save; the rules are still checked in
                // onPostExecute whatever the result.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (newDay) DataChangeNotifier.getInstance().notifyDateChanged();
            if (result) DataChangeNotifier.getInstance().notifyScoreChanged();
            try {
                // Reminders fire only while the screen is on; the last fire time is set before the
                // listener is told.
                if (!screenOff) {
                    for (ReminderRule rule : callback) {
                        if (rule.shouldRemind()) {
                            rule.setLastTime(System.currentTimeMillis());
                            if (statRules != null) {
                                statRules.onRuleChanged(rule);
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }
}
