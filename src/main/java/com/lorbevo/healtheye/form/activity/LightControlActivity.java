/*
 * Screen for tuning the blue-light filter. A seek bar sets the strength, which is sent to
 * EyeServiceManager as progress divided by 80, and two buttons pick night colour (mode 0) or
 * reading colour (mode 1). The mode, level and auto switch are kept in the "ColorPanel" shared
 * preferences. They are read back only after the eye service connects (restoreSettings) and
 * written by saveSettings. coverStopped mirrors the stop-cover flag from SystemConfig, and
 * enableFilter turns filtering back on before a mode switch. Two broadcast receivers let a
 * notification button and an outside sender update the status text and the seek bar while the
 * screen is alive.
 */
package com.lorbevo.healtheye.form.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.OwlStatus;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.lorbevo.healtheye.form.model.FormItem;
import com.lorbevo.healtheye.home.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 调蓝光
 */
public class LightControlActivity extends Activity implements View.OnClickListener {

    /**
     * Boolean extra read in onCreate. When it is absent it counts as true, and only when true does
     * the header click go back to MainActivity.
     */
    public static final String START_ACTIVITY_EXTRA = "START_ACTIVITY";

    private TextView nightModeView, readModeView;
    private TextView eyeStatusText, eyeStatusInfoText, percentText, dayText, dayInfoText, autoText, lightHelpView;
    private ImageView owlImage;
    private SlideSwitch openSwitch;
    SeekBar lightSeekBar;

    RelativeLayout container;
    LinearLayout circleLayout;
    ImageView sunMoonImage;

    private FormItem panelInfo;
    private AppPreferences settingsManager;
    private EyeServiceManager.BindingToken serviceBinding;
    /**
     * Selected filter colour, 0 for night and 1 for reading. Only setMode assigns it, so it stays
     * 0 until the service connects and restoreSettings applies the saved type.
     */
    private int mode;
    private boolean startedFromMain;
    Context context;
    private RelativeLayout helpLayer1, helpLayer2;
    public ButtonBroadcastReceiver buttonReceiver;
    private SeekBarReceiver seekBarReceiver;
    /**
     * Local copy of the stop-cover flag in SystemConfig, where true means filtering is off. It is
     * set in initViews and by the notification receiver, and cleared only by enableFilter.
     */
    boolean coverStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_float_control);
        this.context = this;
        Intent intent = getIntent();
        this.startedFromMain = intent.getBooleanExtra(START_ACTIVITY_EXTRA, true);
        // Paired with the unregister call in onDestroy, so the receiver stays active across pause
        // and stop.
        registerButtonReceiver();
        initViews();
    }

    public void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.notifications.intent.action.ButtonClick");
        registerReceiver(buttonReceiver, filter);
    }

    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.notifications.intent.action.ButtonClick")) {
                // A missing extra reads as 0, so it takes the same path as button 0.
                int buttonId = intent.getIntExtra("ButtonId", 0);
                switch (buttonId) {
                    case 0:
                        // Re-reads the flag from SystemConfig instead of using the field. Only the
                        // stopped case saves the panel settings.
                        SystemConfig systemConfig = settingsManager.getSystemConfig();
                        coverStopped = systemConfig.isStopCover();
                        if (coverStopped) {
                            eyeStatusText.setText("蓝光过滤已关闭");
                            saveSettings();
                        } else {
                            eyeStatusText.setText("蓝光过滤已开启");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOwlImage(context, owlImage);
        refreshRestTip();
        // Registered on the first resume only; onDestroy unregisters it.
        if (seekBarReceiver == null) {
            seekBarReceiver = new SeekBarReceiver();
            registerReceiver(seekBarReceiver, new IntentFilter("com.lorbevo.healtheye.action.changeseekbar"));
        }
    }

    private void initViews() {
        settingsManager = AppPreferences.getInstance(context);
        eyeStatusText = (TextView) findViewById(R.id.tv_eye_status);
        eyeStatusInfoText = (TextView) findViewById(R.id.tv_eye_status_info);

        //初始蓝光过滤状态
        SystemConfig systemConfig = settingsManager.getSystemConfig();
        coverStopped = systemConfig.isStopCover();
        if (coverStopped) {
            eyeStatusText.setText("蓝光过滤已关闭");
        } else {
            eyeStatusText.setText("蓝光过滤已开启");
        }

        nightModeView = (TextView) findViewById(R.id.tv_light_control_night);
        readModeView = (TextView) findViewById(R.id.tv_light_control_read);
        container = (RelativeLayout) findViewById(R.id.rl_container);

        findViewById(R.id.ll_root).setOnTouchListener(new LightControlTouchListener(this));

        circleLayout = (LinearLayout) findViewById(R.id.ll_circle);
        percentText = (TextView) findViewById(R.id.tv_light_percent);
        dayText = (TextView) findViewById(R.id.tv_day);
        dayInfoText = (TextView) findViewById(R.id.tv_dayinfo);
        lightSeekBar = (SeekBar) findViewById(R.id.skb_light_control);
        owlImage = (ImageView) findViewById(R.id.iv_owl);
        View mainClick = findViewById(R.id.v_click);

        sunMoonImage = new ImageView(getBaseContext());
        openSwitch = (SlideSwitch) findViewById(R.id.swith_open);
        autoText = (TextView) findViewById(R.id.tv_auto);

        lightSeekBar.setOnSeekBarChangeListener(new LightControlSeekBarListener(this));

        // 蓝光帮助弹窗
        helpLayer1 = (RelativeLayout) findViewById(R.id.rl_light_help);
        lightHelpView = (TextView) findViewById(R.id.tv_lightHelp);
        helpLayer2 = (RelativeLayout) findViewById(R.id.rl_light_help2);
        boolean isLightHelp = settingsManager.getBoolean("is_help_light", false);

        if (!isLightHelp) {
            helpLayer1.setVisibility(View.VISIBLE);
        } else {
            helpLayer1.setVisibility(View.GONE);
        }

        ActivityUtils.setOnClickView(this, nightModeView, readModeView, lightHelpView, helpLayer1, helpLayer2, mainClick);
        // Binding is asynchronous. The saved mode and level are applied by
        // ServiceConnectionHandler once connected, and the token is released in onDestroy.
        serviceBinding = EyeServiceManager.bindActivityWithConnection(this, new ServiceConnectionHandler());
    }

    /**
     * Restyles the dial for a progress value and places the rotated sun/moon icon. Nothing happens
     * unless circleLayout is on screen. The bands are below 10 for day, 10 to 30 for evening and
     * above 30 for night, each with its own colour, text and background.
     */
    final void updateLightState(int progress) {
        if (circleLayout.isShown()) {
            if (panelInfo == null) {
                panelInfo = new FormItem();
            }
            if (progress >= 0 && progress < 10) {
                panelInfo.setType(10);
                panelInfo.setResId(R.drawable.ic_light_control_day);
                panelInfo.setTitle("白天");
                panelInfo.setInfo("该过滤白天合适");
                percentText.setTextColor(0xFF157A87);
                dayText.setTextColor(0xFF157A87);
                dayInfoText.setTextColor(0xFF157A87);
            } else if (progress >= 10 && progress <= 30) {
                panelInfo.setType(30);
                panelInfo.setResId(R.drawable.ic_light_control_evening);
                panelInfo.setTitle("傍晚");
                panelInfo.setInfo("该过滤傍晚合适");
                percentText.setTextColor(0xFFFBF0F7);
                dayText.setTextColor(0xFFFBF0F7);
                dayInfoText.setTextColor(0xFFFBF0F7);
            } else {
                panelInfo.setType(100);
                panelInfo.setResId(R.drawable.ic_light_control_night);
                panelInfo.setTitle("夜晚");
                panelInfo.setInfo("该过滤晚上合适");
                percentText.setTextColor(0xFFD7DBE9);
                dayText.setTextColor(0xFFD7DBE9);
                dayInfoText.setTextColor(0xFFD7DBE9);
            }
            dayInfoText.setText(panelInfo.getInfo());
            dayText.setText(panelInfo.getTitle());
            // Percent of the 80-step scale, truncated to an int: progress 20 gives 25% and 80
            // gives 100%.
            percentText.setText(String.valueOf((int) ((progress / 80F) * 100)) + "%");
            circleLayout.setBackgroundResource(panelInfo.getResId());
            int width = (int) DimenUtils.dip2px(getBaseContext(), 60);
            int hight = (int) DimenUtils.dip2px(getBaseContext(), 60);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, hight);


            // Icon choice: below 10 shows the sun, strictly between 10 and 30 shows the cloud, and
            // any other value shows the moon.
            if (progress < 10) {
                sunMoonImage.setImageResource(R.drawable.ic_sun);
            } else if (progress > 10 && progress < 30) {
                sunMoonImage.setImageResource(R.drawable.ic_cloudy);
            } else {
                sunMoonImage.setImageResource(R.drawable.ic_moon);
            }

            int topMargin = (int) DimenUtils.dip2px(getBaseContext(), 60);
            params.setMargins(0, topMargin, 0, 0);
            // The pivot is the dial's horizontal centre and bottom edge, so rotation swings the
            // icon around the dial.
            sunMoonImage.setPivotX(circleLayout.getX() + circleLayout.getWidth() / 2);
            sunMoonImage.setPivotY(circleLayout.getBottom());
            // The angle scales linearly up to 86 degrees at progress 80, so progress 40 gives 43
            // degrees.
            sunMoonImage.setRotation((progress / 80F) * 86);
            container.addView(sunMoonImage, params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lightHelp:
                startActivity(new Intent(getBaseContext(), LightHelpActivity.class));
                MobclickAgent.onEvent(getApplicationContext(), "btn_bluelight_QA");
                break;
            case R.id.tv_light_control_night:
                MobclickAgent.onEvent(getApplicationContext(), "btn_bluelight_night");
                // Acts only when the mode actually changes. enableFilter runs first, so a stopped
                // filter is switched back on before the new colour is applied.
                if (mode != 0) {
                    enableFilter();
                    setMode(0);
                }
                break;
            case R.id.tv_light_control_read:
                MobclickAgent.onEvent(getApplicationContext(), "btn_bluelight_read");
                if (mode != 1) {
                    enableFilter();
                    setMode(1);
                }
                break;
            case R.id.v_click: {
                MobclickAgent.onEvent(getApplicationContext(), "btn_bluelight_head");
                // If the extra was passed as false, the header click does nothing. finish() also
                // saves the panel settings.
                if (startedFromMain) {
                    Intent intent2 = new Intent(getBaseContext(), MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    finish();
                }
                break;
            }
            case R.id.rl_light_help:
                helpLayer1.setVisibility(View.GONE);
                // On models whose name starts with "MI", a second help layer follows, and the seen
                // flag is saved only when that layer is dismissed.
                if (Build.MODEL.startsWith("MI")) {// 小米
                    helpLayer2.setVisibility(View.VISIBLE);
                } else {
                    AppPreferences.getInstance(this).save("is_help_light", true);// 小米多一个隐藏的帮助弹窗
                }
                break;
            case R.id.rl_light_help2:
                final AppPreferences pref = AppPreferences.getInstance(this);
                helpLayer2.setVisibility(View.GONE);
                pref.save("is_help_light", true);
                // The setup dialog appears only when the float-window permission is missing.
                if (!OwlUtils.hasFloatWindowPermission(getApplicationContext())) {
                    new CriAlertDialog.Builder(context).setMessage("    主人~不良行为分析功能需要经过设置才能使用哦~\n\n10秒快速设置\n1.点击“权限管理”\n2.打开“显示悬浮窗”")
                            .setNegativeButton("取消", null).setGravity2(Gravity.LEFT).setPositiveButton("马上设置", new LightControlSettingsDialogListener(this)).show();
                }
                break;
        }
    }

    //切换蓝光夜间阅读状态
    public void setMode(int m) {
        switch (m) {
            case 0:
                nightModeView.setSelected(true);
                readModeView.setSelected(false);
                this.mode = 0;
                // Re-sends the current seek bar level in the new colour, so the service changes as
                // soon as the mode does.
                applyLightLevel(lightSeekBar.getProgress());
                autoText.setText("自动夜间调节");
                break;
            case 1:
                nightModeView.setSelected(false);
                readModeView.setSelected(true);
                this.mode = 1;
                applyLightLevel(lightSeekBar.getProgress());
                autoText.setText("自动阅读调节");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the level as a fraction of 80, so progress 40 gives 0.5. Mode 0 uses one colour
     * constant and any other mode uses the other.
     */
    final void applyLightLevel(int progress) {
        float value = progress / 80F;
        if (mode == 0) {
            EyeServiceManager.setIntensity(0x341B12, value);
        } else {
            EyeServiceManager.setIntensity(0xF4AC21, value);
        }
    }

    @Override
    public void finish() {
        // Saving here means every finish() call, including the header-click path, stores the mode,
        // level and auto switch.
        saveSettings();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(seekBarReceiver);
        unregisterReceiver(buttonReceiver);
        EyeServiceManager.unbind(serviceBinding);
    }

    /**
     * Only connection matters: restoreSettings runs on each connect, and disconnects are ignored.
     */
    private class ServiceConnectionHandler implements ServiceConnection {

        //服务连接后恢复上次的设置
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            restoreSettings();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    //读取上次设置过的数据，并设置UI上的显示
    private void restoreSettings() {
        // Defaults when nothing is saved: night mode, level 20 (25%) and auto off.
        SharedPreferences preferences = getSharedPreferences("ColorPanel",
                Context.MODE_PRIVATE);
        int type = preferences.getInt("type", 0);
        int value = preferences.getInt("value", 20);
        boolean auto = preferences.getBoolean("auto", false);

        // Protection is started only when the stored flag does not say the filter is stopped.
        if (!coverStopped) {
            EyeServiceManager.startProtection();
        }
        EyeServiceManager.setMusicEnabled(auto);
        openSwitch.setState(auto);
        // Progress must be set before setMode, because setMode reads the seek bar to apply the
        // level.
        lightSeekBar.setProgress(value);
        setMode(type);

        // The listener is attached after setState, so restoring the saved switch state does not
        // pass through it.
        openSwitch.setSlideListener(new LightControlSlideListener(this));
    }

    //刷新休息提示 ，剩余陪伴时间
    private void refreshRestTip() {
        // Minutes left until a rest, defaulting to 20 when none is stored.
        int restTip = AppPreferences.getInstance(getApplicationContext()).getInt("surplus", 20);
        if (restTip <= 0) {
            eyeStatusInfoText.setText("马上缓解疲劳>>");
            eyeStatusInfoText.setTextColor(0xff48c0bf);
            eyeStatusInfoText.setOnClickListener(new LightControlSchemeClickListener(this));
        } else {
            String ti = "离休息还有" + restTip + "分钟";
            SpannableString tip = new SpannableString(ti);
            // Enlarges only the number. The span starts at index 5, after the five-character
            // prefix, and ends after the digits, so for 15 minutes it covers indices 5 to 7.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(
                    (int) DimenUtils.dip2px(this, 20));
            //设置插入数字的大小
            tip.setSpan(span, 5, ("离休息还有" + restTip).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            eyeStatusInfoText.setText(tip);
            eyeStatusInfoText.setTextColor(0xff283541);
            // Clears the handler set by the zero branch, since onResume runs this method again.
            eyeStatusInfoText.setOnClickListener(null);
        }
    }

    private void saveSettings() {
        SharedPreferences pref = getSharedPreferences("ColorPanel", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("type", this.mode);
        editor.putInt("value", this.lightSeekBar.getProgress());
        editor.putBoolean("auto", openSwitch.getState());
        // commit writes synchronously, so the values are stored before finish continues.
        editor.commit();
    }

    private void loadOwlImage(Context context, ImageView owlImage) {
        AppPreferences pref = AppPreferences.getInstance(context);
        UserInfo userInfo = pref.getUserInfo();
        DataManager mgr = DataManager.getInstance(this);
        // Today's summed score for the current user picks the owl status and its static image.
        // This runs again on each resume.
        int score = mgr.sumScoreToday(userInfo.getId());
        OwlStatus owlStatus = OwlUtils.getOwlStatus(score);
        OwlUtils.setOwlStaticImage(context, owlImage, owlStatus);
    }

    public class SeekBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("type");
            float mValue = bundle.getFloat("value");
            // The incoming value is a fraction and is scaled back to the 80-step bar, so 0.5 gives
            // progress 40.
            lightSeekBar.setProgress((int) (mValue * 80));
        }
    }

    /**
     * Does nothing unless the filter is stopped. Otherwise it clears the flag, updates the text,
     * restores service defaults and saves stop-cover false into SystemConfig. It then calls
     * setEnabledAndAnimated with the saved notification-bar flag and false.
     */
    final void enableFilter() {
        if (coverStopped) {
            coverStopped = false;
            eyeStatusText.setText("蓝光过滤已开启");
            EyeServiceManager.restoreDefaults();
            SystemConfig systemConfig = settingsManager.getSystemConfig();
            systemConfig.setStopCover(coverStopped);
            settingsManager.setSystemConfig(systemConfig);
            EyeServiceManager.setEnabledAndAnimated(systemConfig.isNotificationbar(),
                    false);
        }
    }

}
