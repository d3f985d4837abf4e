package com.lorbevo.healtheye.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.ChildConfig;
import com.lorbevo.healtheye.base.model.Music;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.view.BubbleWindowView;
import com.lorbevo.healtheye.base.view.ChildLockView;
import com.lorbevo.healtheye.base.view.FloatingWindowView;
import com.lorbevo.healtheye.base.view.KeyGuardView;
import com.lorbevo.healtheye.base.view.TransparentView;
import com.lorbevo.healtheye.form.activity.LightControlActivity;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

// instrumented, so the service's clock is Robolectric's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorbevo.healtheye.base.service")
public class SystemServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    private SystemService service;

    @Before
    public void setUp() {
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(light);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ChildLockManager.class, "instance", null);
        DataManager.InstanceHolder.instance = null;
    }

    private void start() {
        service = Robolectric.buildService(SystemService.class).create().startCommand(0, 1).get();
        settle();
    }

    // the service's or the child lock's own worker thread
    private static HandlerThread threadOf(Object owner) {
        return ReflectionHelpers.getField(owner, "handlerThread");
    }

    // runs the service thread, the child-lock thread and the main thread until they are quiet
    private void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(threadOf(service).getLooper()).idle();
            HandlerThread lock = threadOf(ChildLockManager.getInstance(app));
            if (lock != null && lock.isAlive()) shadowOf(lock.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void minutePasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
    }

    private void sense(float lux) {
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[] {lux, 0, 0}).build());
        settle();
    }

    private <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    private static int color(TransparentView view) {
        return (Integer) ReflectionHelpers.getField(view, "color");
    }

    @Test
    public void overlayTakesStoredColourAndTheNotificationSwitchesItOff() {
        app.getSharedPreferences("ColorPanel", 0).edit().putInt("type", 1).putInt("value", 40).commit();
        start();
        // type 1 = 0xF4AC21 at 40/80: alpha 90, red and green half way to 90, no blue
        assertEquals(Color.argb(90, 135, 135, 0), color(window(TransparentView.class)));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        app.sendBroadcast(new Intent(SystemService.ACTION_BUTTON_CLICK));
        settle();
        assertNull(window(TransparentView.class));
        assertTrue(AppPreferences.getInstance(app).getSystemConfig().isStopCover());

        app.sendBroadcast(new Intent(SystemService.ACTION_START_LIGHT_PANEL).putExtra("START_ACTIVITY", true));
        settle();
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(LightControlActivity.class.getName(), panel.getComponent().getClassName());
        assertTrue(panel.getBooleanExtra("START_ACTIVITY", false));
    }

    @Test
    public void boundScreenSetsIntensityAndTheLightSensorDimsIt() {
        start();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SystemService.class), service.onBind(null));
        EyeServiceManager.BindingToken token = EyeServiceManager.bindActivity(
                Robolectric.buildActivity(Activity.class).create().get());
        shadowOf(Looper.getMainLooper()).idle();
        EyeServiceManager.setIntensity(0x341B12, 1f);
        EyeServiceManager.setMusicEnabled(true);
        settle();
        assertEquals(Color.argb(180, 10, 10, 0), color(window(TransparentView.class)));

        sense(5000); // 400..10000 lux fades to 0.2 over 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(36, Color.alpha(color(window(TransparentView.class))), 1); // 0.2 * 180
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (LightManager.ACTION_CHANGE_SEEKBAR.equals(i.getAction())) last = i;
        }
        assertEquals(0.2f, last.getFloatExtra(LightManager.KEY_VALUE, 0), 0.001f);

        EyeSettings plan = new EyeSettings();
        plan.setLevel(90);
        EyeServiceManager.setScheme(plan);
        UserBehaviorStat stat = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "behaviorStat"), "userStat");
        assertEquals(90, stat.getFatigueTracker().getScheme().getLevel());
        EyeServiceManager.unbind(token);
    }

    @Test
    public void keyGuardWindowComesAndGoesByTheBinder() throws Exception {
        start();
        EyeProtectionService binder = EyeProtectionService.Stub.asInterface(service.onBind(null));
        binder.disableAutoMode();
        settle();
        assertNotNull(window(KeyGuardView.class));
        binder.showOverlay();
        settle();
        assertNull(window(KeyGuardView.class));
    }

    @Test
    public void bootStartsTheServiceOnlyWhenTheSettingIsOn() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SystemService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SystemConfig config = new SystemConfig();
        config.setBoot(false);
        AppPreferences.getInstance(app).setSystemConfig(config);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aMinuteOfUseIsSavedAndTheRulesRaiseTheBubbleAndTheOwl() throws Exception {
        SystemConfig config = new SystemConfig();
        config.setAlldayopen(true);
        AppPreferences.getInstance(app).setSystemConfig(config);
        // a launcher is in front
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.launcher")
                        .setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        start();
        sense(5); // dark
        assertNull(window(FloatingWindowView.class));
        minutePasses();
        DataManager db = DataManager.getInstance(app);
        assertEquals(61, db.queryPhoneBehavior(null).getDark());
        assertEquals(61, db.sumScreenOnToday(null));
        // no plan saved: the daily limit is 0 minutes, so the screen time rule fires
        BubbleWindowView bubble = window(BubbleWindowView.class);
        assertEquals("今日用眼总量已超标，适可而止哦！",
                ((TextView) bubble.findViewById(R.id.tv_bubble)).getText().toString());
        // the date rule reported the open window
        assertNotNull(window(FloatingWindowView.class));
        // turned off in the settings, it stays off after the screen is locked and unlocked
        service.setSuspend(false);
        service.onLockStart();
        service.onLockEnd();
        settle();
        assertNull(window(FloatingWindowView.class));
        // a destroyed service's thread ends with its once-a-second check
        service.onDestroy();
        threadOf(service).join(5000);
        assertFalse(threadOf(service).isAlive());
    }

    @Test
    public void childModeLocksAfterTheIntervalAndThePinUnlocks() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setChildConfig(new ChildConfig(1, 10, 120));
        prefs.save("child_password", "1234");
        start();
        assertNull(window(ChildLockView.class));
        minutePasses();
        ChildLockView lock = window(ChildLockView.class);
        HandlerThread lockThread = threadOf(ChildLockManager.getInstance(app));
        ViewGroup pad = lock.findViewById(R.id.knv);
        // the pad belongs to the lock window's thread: keys are pressed there
        new Handler(lockThread.getLooper()).post(() -> {
            for (int i = 0; i < 4; i++) pad.getChildAt(i).performClick(); // 1 2 3 4
        });
        settle();
        assertNull(window(ChildLockView.class));
    }

    @Test
    public void childLockSongKeepsPlayingWhenTheLockRegainsFocus() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setChildConfig(new ChildConfig(1, 10, 120));
        prefs.save(AppPreferences.CHILD_WIFI_SWITCH, true); // the music page
        Music song = new Music();
        song.setId(1);
        song.setNetUrl("http://127.0.0.1:1/1.mp3");
        DataManager.getInstance(app).saveMusic(Collections.singletonList(song));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        start();
        minutePasses();
        ChildLockView lock = window(ChildLockView.class);
        Handler lockThread = new Handler(threadOf(ChildLockManager.getInstance(app)).getLooper());
        lockThread.post(() -> lock.dispatchWindowFocusChanged(true));
        settle();
        MediaPlayer playing = MusicPlayer.getInstance(app).getPlayer();
        assertNotNull(playing);
        // a dialog or the notification shade takes the focus and gives it back
        lockThread.post(() -> {
            lock.dispatchWindowFocusChanged(false);
            lock.dispatchWindowFocusChanged(true);
        });
        settle();
        assertSame(playing, MusicPlayer.getInstance(app).getPlayer());
    }

    @Test
    public void aLongerSecondBubbleIsMeasuredAnew() {
        start();
        service.showBubble(0, "护眼");
        settle();
        BubbleWindowView bubble = window(BubbleWindowView.class);
        View text = bubble.findViewById(R.id.tv_bubble);
        int shortWidth = text.getMeasuredWidth();
        new Handler(threadOf(service).getLooper())
                .post(() -> bubble.findViewById(R.id.btn_delete).performClick()); // closed by the user
        service.showBubble(0, "今日用眼总量已超标，适可而止哦！");
        settle();
        assertTrue(text.getMeasuredWidth() > shortWidth);
        assertEquals(text.getWidth(), text.getMeasuredWidth()); // the new content width
    }
}
