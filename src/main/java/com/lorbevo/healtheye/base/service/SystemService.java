/*
 * Runs a long-lived background service that keeps a screen-tint overlay, a home-screen floating
 * window, fatigue bubbles and a full-screen key guard in step with stored settings, rule callbacks
 * and notification button clicks. Public methods, the AIDL binder and the broadcast receivers only
 * post messages; ServiceHandler runs every window and overlay change on one HandlerThread, in
 * arrival order. onStartCommand must run first, because it creates the handler and each
 * collaborator, once per instance. Two self-rescheduling message chains poll the foreground app: a
 * 1000 ms check that drops the overlay while the package installer is on top, and a 300 ms loop
 * that shows the floating window only on the home screen. Shared flags (stopCover, inDateRange,
 * screenOff, lightPanelShown) and the in-memory config decide which chains run.
 */
package com.lorbevo.healtheye.base.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.Logger;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.service.model.DateRule;
import com.lorbevo.healtheye.base.service.model.EnvironmentRule;
import com.lorbevo.healtheye.base.service.model.ReminderRule;
import com.lorbevo.healtheye.base.service.model.RuleListener;
import com.lorbevo.healtheye.base.utils.NetworkCallback;
import com.lorbevo.healtheye.base.utils.NetworkManager;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.BubbleWindowView;
import com.lorbevo.healtheye.base.view.FloatingWindowView;
import com.lorbevo.healtheye.base.view.KeyGuardView;
import com.lorbevo.healtheye.form.activity.LightControlActivity;
import com.lorbevo.healtheye.scheme.model.EyeSettings;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@SuppressLint({ "NewApi", "Wakelock" })
public class SystemService extends Service implements ChildLockManager.LockCallback, RuleListener, NetworkCallback {
    public static final String LOG_TAG = "CriEyeService";
    public static final String ACTION_START_LIGHT_PANEL = "start_light_ctl_panel";
    // 服务器返回413时的掉线广播
    public static final String ACTION_OFFLINE = "com.lorbevo.healtheye.action.offline";
    // Codes 1 to 12 all go to the same ServiceHandler, so a new code must not reuse any existing
    // value.
    public static final int MSG_FLOATING_LOOP = 8;
    public static final int MSG_HIDE_FLOATING = 9;
    public static final int MSG_SHOW_BUBBLE = 10;
    public static final int MSG_SET_AUTO = 11;
    public static final int MSG_CHECK_FOREGROUND = 12;

    // Broadcast sent by the notification switch button's PendingIntent and caught by
    // ButtonBroadcastReceiver, which is registered at runtime.
    public static final String ACTION_BUTTON_CLICK = "com.notifications.intent.action.ButtonClick";
    public static final String EXTRA_BUTTON_ID = "ButtonId";
    public static final int BUTTON_ID_SWITCH = 0;

    private static final int MSG_START_LIGHT = 1;
    private static final int MSG_STOP_LIGHT = 2;
    private static final int MSG_SET_BLUR = 3;
    private static final int MSG_SHOW_KEYGUARD = 4;
    private static final int MSG_HIDE_KEYGUARD = 5;
    private static final int MSG_START_ACTIVITY = 6;
    private static final int MSG_RESET = 7;

    // Created with the service, so onBind returns the same binder to every client.
    private final IBinder binder = new ServiceBinder(this);

    // A null handlerThread means onStartCommand has not yet run on this instance; the
    // message-posting methods need handler set.
    private HandlerThread handlerThread;
    private ServiceHandler handler;
    private WindowManager windowManager;

    // Package names of every activity that resolves as a home screen, queried once and read by
    // isHomeForeground.
    private List<String> homePackages;
    private LightManager lightManager;
    private KeyGuardView keyGuardView;
    private BehaviorStatManger behaviorStat;
    private SystemConfig config;

    private ChildLockManager scheduler;
    private LightPanelReceiver lightPanelReceiver;
    private NetworkManager networkManager;

    public NotificationManager notificationManager;
    public ButtonBroadcastReceiver buttonReceiver;

    // Set true by applyStoredColor and false when the installer hides the overlay; the foreground
    // check reapplies the stored color only while it is false.
    private boolean lightPanelShown = false;
    // True while the user has switched protection off from the notification; it blocks both
    // branches of the foreground check.
    private boolean stopCover = false;
    // Set by onLockStart and cleared by onLockEnd; while true, rule callbacks neither start the
    // floating loop nor show bubbles.
    private boolean screenOff;
    // Last window state reported by a DateRule; setSuspend and onLockEnd start the floating loop
    // only while it is true.
    private boolean inDateRange;

    // Fallback used when the foreground lookup returns blank; isHomeForeground also saves each
    // result here, so a short blank keeps the previous answer.
    private String lastPackage = "";
    private String defaultPackage = "";

    private FloatingWindowView floatingWindow;
    private BubbleWindowView bubbleWindow;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The handler is built before anything else here, because scheduleForegroundCheck below
        // posts to it. Each null check makes repeated start commands reuse what already exists.
        if (null == handlerThread) {
            handlerThread = new HandlerThread(LOG_TAG);
            handlerThread.start();
            handler = new ServiceHandler(handlerThread.getLooper());
        }

        if (null == windowManager) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }

        if (null == homePackages) {
            homePackages = queryHomePackages();
        }

        if (null == behaviorStat) {
            behaviorStat = new BehaviorStatManger(getApplicationContext());
            behaviorStat.start();
            behaviorStat.setCallback(this);
        }

        if (null == lightManager) {
            lightManager = new LightManager(this);
        }

        // Config is read once per instance. The current stopCover (false in a fresh instance) is
        // written into it and saved, so a new instance always starts with protection on.
        if (null == config) {
            config = AppPreferences.getInstance(getApplicationContext()).getSystemConfig();
            config.setStopCover(stopCover);
            AppPreferences.getInstance(getApplicationContext()).setSystemConfig(config);

            // showNotification calls startForeground, so the service runs in the foreground only
            // while the notification bar setting is on.
            if(config.isNotificationbar()) {
                showNotification();
            }
        }

        if (null == scheduler) {
            scheduler = ChildLockManager.getInstance(getApplicationContext());
            scheduler.setLockCallback(this);

            // The child-lock schedule starts only if a child config has been stored.
            if (null != AppPreferences.getInstance(getApplicationContext()).getChildConfig()) {
                scheduler.start();
            }
        }

        if (null == lightPanelReceiver) {
            lightPanelReceiver = new LightPanelReceiver();
            IntentFilter panelFilter = new IntentFilter();
            panelFilter.addAction(ACTION_START_LIGHT_PANEL);
            registerReceiver(lightPanelReceiver, panelFilter);
        }

        if (null == networkManager) {
            networkManager = NetworkManager.getInstance(this);
            networkManager.addListener(this);
        }

        if (null == buttonReceiver) {
            registerButtonReceiver();
        }

        // Runs on every start command; scheduleForegroundCheck removes any pending check first, so
        // only one 1000 ms chain exists.
        scheduleForegroundCheck();

        OwlUtils.resetDailyExercise(getApplicationContext());
        // START_STICKY lets the system recreate the service and call this again with a null
        // intent; the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        hideNotification();
        // Posts the hide before the thread quits below, so the floating window is taken down.
        stopFloatingWindow();

        if (null != lightPanelReceiver) {
            unregisterReceiver(lightPanelReceiver);
        }

        if (null != buttonReceiver) {
            unregisterReceiver(buttonReceiver);
        }

        // networkManager is used without a null check, so this relies on onStartCommand having
        // run.
        networkManager.removeListener(this);

        // Ends the foreground check and floating loops; the hide posted above still runs.
        if (null != handlerThread) {
            handlerThread.quitSafely();
        }
    }

    // Rebuilds the whole notification from the current stopCover each time. Calling
    // startForeground again with id 1 replaces the shown notification, which is how a toggle
    // refreshes the button.
    private void showNotification(){
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this);

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.view_btn_notification);
        view.setImageViewResource(R.id.img_icon, R.drawable.ic_launcher);
        view.setTextViewText(R.id.tv_title, "眼蜜-蓝光过滤");

        // On API 9 and below the switch button is hidden. Otherwise its text and icon show the
        // open action when stopCover is true and the close action when it is false.
        if (android.os.Build.VERSION.SDK_INT <= 9) {
            view.setViewVisibility(R.id.btn_switch, View.GONE);
        } else {
            view.setViewVisibility(R.id.btn_switch, View.VISIBLE);

            if(stopCover){
                view.setTextViewText(R.id.tv_content, "眼睛暴露在蓝光中，点击开启护眼");
                view.setImageViewResource(R.id.btn_switch, R.drawable.ic_open);
            } else {
                view.setTextViewText(R.id.tv_content, "正在为你护眼中…");
                view.setImageViewResource(R.id.btn_switch, R.drawable.ic_close);
            }
        }

        Intent btnSwitch = new Intent(ACTION_BUTTON_CLICK);
        btnSwitch.putExtra(EXTRA_BUTTON_ID, BUTTON_ID_SWITCH);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras on each rebuild.
        PendingIntent intentSwitch = PendingIntent.getBroadcast(this,  0, btnSwitch, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.btn_switch, intentSwitch);

        // Tapping the body of the notification opens LightControlActivity.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this,LightControlActivity.class), 0);
        builder.setContent(view).setContentIntent(intent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher);

        Notification not = builder.build();
        // Assigning replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        not.flags = Notification.FLAG_ONGOING_EVENT;
        startForeground(1, not);
    }

    // Each call creates and registers a new receiver and overwrites the field, and onDestroy
    // unregisters only the receiver held in the field.
    public void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON_CLICK);
        registerReceiver(buttonReceiver, filter);
    }

    private void hideNotification() {
        stopForeground(true);
    }

    // Asks PackageManager for every default activity matching ACTION_MAIN with CATEGORY_HOME. A
    // package with several home activities appears more than once, which does not change
    // contains() checks.
    private List<String> queryHomePackages() {
        List<String> packageList = new ArrayList<String>();
        PackageManager pm = getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfoList) {
            packageList.add(info.activityInfo.packageName);
        }

        return packageList;
    }

    // Reads the "ColorPanel" preferences. Type 0 or 1 picks one of two color constants, and any
    // other type keeps the first. Intensity is value/80: the default 20 gives 0.25, and 80 gives
    // 1.0.
    public void applyStoredColor() {
        SharedPreferences pref = getSharedPreferences("ColorPanel", Context.MODE_PRIVATE);
        int color = 3414802;
        switch (pref.getInt("type", 0)) {
            case 0:
                color = 3414802;
                break;
            case 1:
                color = 16034849;
                break;
        }

        float blurValue = pref.getInt("value", 20) / 80.0f;
        boolean autoEnabled = pref.getBoolean("auto", false);

        // The handler runs these three messages in order, so the overlay is shown before its color
        // and auto mode are set. lightPanelShown is set at once, before the handler runs them.
        startLight();
        setBlur(color, blurValue);
        setAuto(autoEnabled);

        lightPanelShown = true;
    }

    // Like the other posting methods below, this only queues a message; ServiceHandler does the
    // window work on handlerThread.
    public void startLight() {
        Message message = handler.obtainMessage();
        message.what = MSG_START_LIGHT;
        handler.sendMessage(message);
    }

    public void stopLight() {
        Message message = handler.obtainMessage();
        message.what = MSG_STOP_LIGHT;
        handler.sendMessage(message);
    }

    // The value travels in the message Bundle under "auto" and is passed to
    // lightManager.setEnabled.
    public void setAuto(Boolean enabled) {
        Message message = handler.obtainMessage();
        message.what = MSG_SET_AUTO;

        Bundle data = new Bundle();
        data.putBoolean("auto", enabled);
        message.setData(data);
        handler.sendMessage(message);
    }

    // arg1 carries the color mode and the Bundle carries the float intensity, because a Message
    // has only int args.
    public void setBlur(int colorMode, float blurValue) {
        Message message = handler.obtainMessage();
        message.what = MSG_SET_BLUR;
        message.arg1 = colorMode;

        Bundle data = new Bundle();
        data.putFloat("blurValue", blurValue);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void showKeyGuard() {
        Message message = handler.obtainMessage();
        message.what = MSG_SHOW_KEYGUARD;
        handler.sendMessage(message);
    }

    public void hideKeyGuard() {
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE_KEYGUARD;
        handler.sendMessage(message);
    }

    // The flag is forwarded under the "START_ACTIVITY" key, which is also the extra name put on
    // the started activity.
    public void startLightPanel(boolean fromNotification) {
        Message message = handler.obtainMessage();
        message.what = MSG_START_ACTIVITY;

        Bundle data = new Bundle();
        data.putBoolean("START_ACTIVITY", fromNotification);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void resetState() {
        Message message = handler.obtainMessage();
        message.what = MSG_RESET;
        handler.sendMessage(message);
    }

    // Runs on handlerThread's looper. Every view is added, shown and removed from this thread, so
    // window changes from binder threads and receivers are serialised.
    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LIGHT:
                    lightManager.showOverlay();
                    break;

                case MSG_STOP_LIGHT:
                    lightManager.hideOverlay();
                    break;

                case MSG_SET_BLUR:
                    int colorMode = msg.arg1;
                    float blurValue = msg.getData().getFloat("blurValue");
                    lightManager.setOverlayColor(colorMode, blurValue);
                    break;

                case MSG_SHOW_KEYGUARD:
                    // The key guard is added only when none is showing, so repeated show requests
                    // add no second window.
                    if (null == keyGuardView) {
                        keyGuardView = new KeyGuardView(getApplicationContext());

                        // A full-screen, opaque system-level window centred on the screen, laid
                        // out over the whole display.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                        | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                PixelFormat.OPAQUE);
                        params.gravity = Gravity.CENTER;
                        params.setTitle("keyGuardView");

                        windowManager.addView(keyGuardView, params);
                    }
                    break;

                case MSG_HIDE_KEYGUARD:
                    if (null != keyGuardView) {
                        // Clearing the field after removal lets the next show request build and
                        // add a fresh view.
                        windowManager.removeView(keyGuardView);
                        keyGuardView = null;
                    }
                    break;

                case MSG_START_ACTIVITY:
                    boolean fromNotification = msg.getData().getBoolean("START_ACTIVITY", false);
                    Intent intent = new Intent(getApplicationContext(), LightControlActivity.class);
                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TOP brings an existing LightControlActivity to the front instead of
                    // stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("START_ACTIVITY", fromNotification);
                    startActivity(intent);
                    break;

                // Polls every 300 ms. The floating window is shown while a home package is in
                // front and hidden otherwise. Each run reposts itself, so the chain stops only
                // when stopFloatingWindow removes the pending message.
                case MSG_FLOATING_LOOP:
                    if (isHomeForeground()) {
                        if (null == floatingWindow) {
                            floatingWindow = new FloatingWindowView(getApplicationContext());
                        }

                        floatingWindow.show();
                    } else {
                        if (null != floatingWindow) {
                            floatingWindow.hide();
                        }
                    }

                    handler.sendEmptyMessageDelayed(MSG_FLOATING_LOOP, 300);
                    break;

                // Hides the window and drops the instance, so the next loop run creates a new
                // view.
                case MSG_HIDE_FLOATING:
                    if (null != floatingWindow) {
                        floatingWindow.hide();
                        floatingWindow = null;
                    }
                    break;

                // One bubble view is created lazily and reused. arg1 holds the fatigue score from
                // getFatigueTime.
                case MSG_SHOW_BUBBLE:
                    if (null == bubbleWindow) {
                        bubbleWindow = new BubbleWindowView(getApplicationContext());
                    }

                    int fatigueTime = msg.arg1;
                    String message = msg.getData().getString("message");
                    bubbleWindow.showBubble(fatigueTime, message);
                    break;
                case MSG_SET_AUTO:
                    boolean isEnabled = msg.getData().getBoolean("auto");
                    lightManager.setEnabled(isEnabled);
                    break;
                // Example: tick 1 has the installer in front, so stopLight runs and the flag
                // clears. Tick 2 has another app in front and the flag is false, so the stored
                // color is applied. Tick 3 does nothing. The first tick after start applies the
                // overlay unless stopCover is set.
                case MSG_CHECK_FOREGROUND:
                    if (isInstallerForeground() && !stopCover) {
                        stopLight();
                        lightPanelShown = false;
                    } else
                    if (!lightPanelShown && !stopCover) {
                        applyStoredColor();
                    }

                    handler.sendEmptyMessageDelayed(MSG_CHECK_FOREGROUND, 1000);
                    break;
            }
        }
    }

    // On API 21+ it asks for the foreground process package, then the last used package. Older
    // versions read the top package. A blank result falls back to lastPackage, and the answer is
    // saved for the next call.
    private boolean isHomeForeground() {
        String packageName;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            packageName = OwlUtils.getForegroundProcessPackage(getApplicationContext());
            if (StringUtils.isBlank(packageName)) {
                packageName = OwlUtils.getLastUsedPackage(getApplicationContext());
            }
        } else {
            packageName = OwlUtils.getTopPackageName(getApplicationContext());
        }

        if (StringUtils.isBlank(packageName)) {
            packageName = lastPackage;
        }

        lastPackage = packageName;
        return homePackages.contains(packageName);
    }

    // Uses the same lookup as isHomeForeground but never updates lastPackage. It falls back to
    // defaultPackage, which this class never reassigns.
    private boolean isInstallerForeground() {
        String packageName;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            packageName = OwlUtils.getForegroundProcessPackage(getApplicationContext());
            if (StringUtils.isBlank(packageName)) {
                packageName = OwlUtils.getLastUsedPackage(getApplicationContext());
            }
        } else {
            packageName = OwlUtils.getTopPackageName(getApplicationContext());
        }

        if (StringUtils.isBlank(packageName)) {
            packageName = defaultPackage;
        }

        return packageName.equals("com.android.packageinstaller");
    }

    @Override
    public void onRuleChanged(ReminderRule rule) {
        Logger.d(">>>"+rule.getMessage());
        if(rule instanceof DateRule) {
            if (!((DateRule) rule).isInWindow()) {
                inDateRange = false;
                stopFloatingWindow();
            } else {
                inDateRange = true;

                // The loop starts only when the suspend setting is on and the screen is not
                // locked; setSuspend and onLockEnd start it later otherwise.
                if(config.isSuspend()&&!screenOff) {
                    startFloatingLoop();
                }
            }
        } else {
            if(config.isFatigueAlert()&&!screenOff) {
                showBubble(getFatigueTime(), rule.getMessage());
            }
        }

        if (rule instanceof EnvironmentRule) {
            // EnvironmentRule also records an analytics event, in addition to the bubble shown
            // above.
            MobclickAgent.onEvent(getApplicationContext(), "count_destop_action_call");
        }
    }

    // Stub for the AIDL interface. Each remote call is forwarded to one service method, most of
    // which only post a message. serviceRef does not keep the service reachable, and get() returns
    // null once it has been collected.
    public static class ServiceBinder extends EyeProtectionService.Stub {
        private WeakReference<SystemService> serviceRef;

        public ServiceBinder(SystemService service) {
            serviceRef = new WeakReference<SystemService>(service);
        }

        @Override
        public void startProtection() throws RemoteException {
            serviceRef.get().startLight();
        }

        @Override
        public void stopProtection() throws RemoteException {
            serviceRef.get().stopLight();
        }

        @Override
        public void setIntensity(int colorMode, float blurValue) throws RemoteException {
            serviceRef.get().setBlur(colorMode, blurValue);
        }

        @Override
        public void disableAutoMode() throws RemoteException {
            // Forwards to showKeyGuard, which adds the full-screen key guard window.
            serviceRef.get().showKeyGuard();
        }

        @Override
        public void showOverlay() throws RemoteException {
            // Forwards to hideKeyGuard, which removes the key guard window.
            serviceRef.get().hideKeyGuard();
        }

        @Override
        public void setEnabled(boolean fromNotification) throws RemoteException {
            // Opens LightControlActivity and passes the boolean on as the "START_ACTIVITY" extra.
            serviceRef.get().startLightPanel(fromNotification);
        }

        @Override
        public void enableAutoMode() throws RemoteException {
            // Posts MSG_RESET through resetState.
            serviceRef.get().resetState();
        }

        @Override
        public void setMusicEnabled(boolean enabled) throws RemoteException {
            // Forwards to setAuto, which switches lightManager's enabled state on the handler
            // thread.
            serviceRef.get().setAuto(enabled);
        }

        @Override
        public void setFilterEnabled(boolean enabled) throws RemoteException {
            // Updates the fatigue-alert flag in the in-memory config.
            serviceRef.get().setFatigueAlert(enabled);
        }

        @Override
        public void setTimerEnabled(boolean enabled) throws RemoteException {
            // Turns the floating-window period on or off through setSuspend.
            serviceRef.get().setSuspend(enabled);
        }

        @Override
        public void setEnabledAndAnimated(boolean enabled, boolean animated) throws RemoteException {
            // Sets both the notification bar flag and stopCover, then shows or removes the
            // notification.
            serviceRef.get().setNotificationBar(enabled, animated);
        }

        @Override
        public void hideOverlay() throws RemoteException {
            // Re-evaluates the date window immediately through checkDateRule.
            serviceRef.get().checkDateRule();
        }

        @Override
        public void restoreDefaults() throws RemoteException {
            // Reapplies the stored panel color, intensity and auto mode.
            serviceRef.get().applyStoredColor();
        }

        @Override
        public void resetSettings() throws RemoteException {
            // Starts the child-lock schedule.
            serviceRef.get().pauseRules();
        }

        @Override
        public void lockScreen() throws RemoteException {
            // Reloads the child-lock schedule's config.
            serviceRef.get().resumeRules();
        }

        @Override
        public void unlockScreen() throws RemoteException {
            // Stops the child-lock schedule.
            serviceRef.get().stopRules();
        }

        @Override
        public void setSchemeJson(String message) throws RemoteException {
            // Parses the JSON into EyeSettings and hands it to BehaviorStatManger. Any exception,
            // whether a parse failure or a collected service, is swallowed, so the remote caller
            // gets no error and the settings stay as they were.
            try {
                Type objectType = new TypeToken<EyeSettings>() {}.getType();
                EyeSettings settings = (EyeSettings) GsonUtil.fromJson(message, objectType);
                serviceRef.get().applyScheme(settings);
            } catch (Exception e) {
            }
        }
    }

    // Lets other components open the light panel by broadcasting ACTION_START_LIGHT_PANEL. A
    // missing "START_ACTIVITY" extra counts as false.
    private class LightPanelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_START_LIGHT_PANEL.equals(intent.getAction())) {
                boolean fromNotification = intent.getBooleanExtra("START_ACTIVITY", false);
                startLightPanel(fromNotification);
            }
        }
    }

    // The BehaviorStatManger score, passed as the bubble's arg1.
    public int getFatigueTime() {
        return behaviorStat.getScore();
    }

    public void applyScheme(EyeSettings settings) {
        behaviorStat.applyScheme(settings);
    }

    public void setFatigueAlert(boolean fatigueAlert) {
        // Changes only the in-memory config and does nothing when config is null; this method does
        // not save to AppPreferences.
        if(null!=config&&config.isFatigueAlert()!=fatigueAlert) {
            config.setFatigueAlert(fatigueAlert);
        }
    }

    // Turning on starts the floating loop only inside the date range. Turning off always stops the
    // loop and hides the window. Neither path checks screenOff.
    public void setSuspend(boolean suspend) {
        if(null!=config&&config.isSuspend()!=suspend) {
            config.setSuspend(suspend);
            if(suspend) {
                if(inDateRange) {
                    startFloatingLoop();
                }
            } else {
                stopFloatingWindow();
            }
        }
    }

    // Either a changed bar flag or a changed cover value triggers an update. cover goes into
    // stopCover only, not into config or stored preferences, so a rebuilt notification shows the
    // new state.
    public void setNotificationBar(boolean notification, boolean cover) {
        if(null!=config&&(config.isNotificationbar()!=notification||stopCover!=cover)) {
            config.setNotificationbar(notification);
            stopCover = cover;

            if (notification) {
                showNotification();
            } else {
                hideNotification();
            }
        }
    }

    // Notification switch handler. Each click flips stopCover, saves it with config, rebuilds the
    // notification, then hides the overlay or reapplies the stored color. Example: false→true
    // shows the open icon and stops the light, after which the foreground check leaves the overlay
    // off.
    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_BUTTON_CLICK)) {
                //通过传递过来的ID判断按钮点击
                switch (intent.getIntExtra(EXTRA_BUTTON_ID, 0)) {
                    case BUTTON_ID_SWITCH:
                        stopCover = !stopCover;
                        config.setStopCover(stopCover);
                        AppPreferences.getInstance(getApplicationContext()).setSystemConfig(config);

                        if(stopCover){
                            showNotification();
                            stopLight();
                        } else {
                            showNotification();
                            applyStoredColor();
                        }
                        break;

                    default:
                        break;
                }

            }
        }

    }

    // Evaluates a fresh DateRule now; its first check always reports, so the current window state
    // is applied.
    public void checkDateRule() {
        DateRule dateRule = new DateRule(getApplicationContext());
        // onRuleChanged runs on the calling thread, such as a binder thread, and not on
        // handlerThread.
        if(dateRule.shouldRemind()) {
            onRuleChanged(dateRule);
        }
    }

    public void pauseRules() {
        scheduler.start();
    }

    public void resumeRules() {
        scheduler.reloadConfig();
    }

    public void stopRules() {
        scheduler.stop();
    }

    // Removing first, then sending, keeps exactly one pending check message, however often this is
    // called.
    public void scheduleForegroundCheck() {
        handler.removeMessages(MSG_CHECK_FOREGROUND);
        handler.sendEmptyMessage(MSG_CHECK_FOREGROUND);
    }

    @Override
    public void onLockStart() {
        // While the screen is locked the floating window is taken down, and rule callbacks check
        // screenOff before showing anything.
        screenOff = true;
        stopFloatingWindow();
    }

    @Override
    public void onLockEnd() {
        // Restarts the floating loop only inside the date range, and only while suspend is on.
        screenOff = false;
        if(inDateRange&&config.isSuspend()) {
            startFloatingLoop();
        }
    }

    @Override
    public void onResult(NetworkManager.NetworkType networkType) {

    }

    // Clears any pending loop message before sending a new one, so repeated starts do not run
    // parallel 300 ms chains.
    public void startFloatingLoop() {
        handler.removeMessages(MSG_FLOATING_LOOP);
        handler.sendEmptyMessage(MSG_FLOATING_LOOP);
    }

    public void stopFloatingWindow() {
        // Removes the pending loop messages first, so the hide is not followed by a later loop run
        // that shows the window again.
        handler.removeMessages(MSG_FLOATING_LOOP);
        handler.sendEmptyMessage(MSG_HIDE_FLOATING);
    }

    public void showBubble(int fatigueTime, String message) {
        // The fatigue score goes in arg1 and the text in the Bundle; ServiceHandler reads both
        // back in MSG_SHOW_BUBBLE.
        Message msg = handler.obtainMessage();
        msg.what = MSG_SHOW_BUBBLE;
        msg.arg1 = fatigueTime;
        Bundle data = new Bundle();
        data.putString("message", message);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
