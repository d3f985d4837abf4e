/*
 * Blue-light settings screen. onCreate binds to the blue-light service through
 * BlueLightController, then bindViews builds an action-bar complaint button, wires three slide
 * switches and seven clickable views, restores the saved filter colour by simulating a click, and
 * fills in switch states and the reminder interval from AppPreferences. onResume refreshes the
 * eye-protection time range each time the screen returns. onClick dispatches by view id to filter
 * selection, an interval picker dialog or other screens. onDestroy unbinds the service and clears
 * listeners.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.lorbevo.healtheye.scheme.model.EyeSettings;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.home.view.AlertTimeSelectDialog;
import com.lorbevo.healtheye.service.BlueLightController;

/**
 * 功能描述：蓝光设置界面
 */
public class FilterSettingActivity extends DisplayParentActivity implements View.OnClickListener{
    /**
     * 系统配置文件
     */
    SystemConfig systemConfig;
    /**
     * Returned by BlueLightController.bind in onCreate and passed back to unbind in onDestroy, so
     * it must survive for the whole life of the activity.
     */
    private BlueLightController.BlueLightConnection blueLightConnection;
    /**
     * 黑白滤镜图片
     */
    private ImageView grayImage;
    /**
     * 黄绿滤镜图片
     */
    private ImageView yellowImage;
    /**
     * 悬浮窗权限面板
     */
    private View suspendPermissionPanel;
    /**
     * 护眼时段面板
     */
    View suspendTimePanel;
    /**
     * 护眼时段分割线
     */
    View suspendLine;
    /**
     * 提醒时间面板
     */
    View alertTimePanel;
    /**
     * 提醒时间文本
     */
    TextView alertTimeText;
    /**
     * 提醒时间分割线
     */
    View alertLine;
    /**
     * 蓝光滤镜解读面板
     */
    private View filterPanel;
    /**
     * 常驻方法面板
     */
    private View foreverPanel;
    /**
     * 投诉按钮
     */
    private TextView feedbackButton;
    /**
     * 疲劳提醒开关
     */
    private SlideSwitch fatigueAlertSwitch;
    /**
     * 护眼时段开关
     */
    private SlideSwitch suspendSwitch;
    /**
     * 通知栏开关
     */
    private SlideSwitch notificationBarSwitch;
    /**
     * 护眼事段文本
     */
    private TextView suspendTimeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.home_activity_filter_setting);
        setTitleText("蓝光设置");
        // Bound before bindViews runs, so the connection exists by the time the simulated filter
        // click calls BlueLightController.applyFilter.
        blueLightConnection = BlueLightController.bind(this);
        bindViews();
    }

    /**
     * 初始化控件
     */
    private void bindViews(){
        // Built the same way as the complaint button in FilterInfoActivity: sizes are given in dp
        // and converted to pixels with DimenUtils.
        feedbackButton = new TextView(this);
        feedbackButton.setText("吐槽");
        ColorStateList colorStateList = getResources().getColorStateList(R.color.cm_selector_txt_white);
        feedbackButton.setTextColor(colorStateList);
        feedbackButton.setGravity(Gravity.CENTER);
        feedbackButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int paddingHorizontal = (int) DimenUtils.dip2px(context, 4);
        feedbackButton.setPadding(paddingHorizontal,0,paddingHorizontal,0);
        layoutParams.rightMargin = (int)DimenUtils.dip2px(context, 6);
        feedbackButton.setLayoutParams(layoutParams);
        addActionBar(feedbackButton);
        feedbackButton.setOnClickListener(new ComplainClickListener(this));

        grayImage = (ImageView) findViewById(R.id.img_gray);
        yellowImage = (ImageView) findViewById(R.id.img_yellow);
        suspendTimePanel = findViewById(R.id.panel_suspend_time);
        suspendPermissionPanel = findViewById(R.id.panel_suspend_permission);
        filterPanel = findViewById(R.id.panel_filter);
        foreverPanel = findViewById(R.id.panel_forever);
        fatigueAlertSwitch = (SlideSwitch) findViewById(R.id.sw_fatigue_alert);
        suspendSwitch = (SlideSwitch) findViewById(R.id.sw_suspend);
        notificationBarSwitch = (SlideSwitch) findViewById(R.id.sw_notificationbar);
        suspendTimeText = (TextView) findViewById(R.id.tv_suspend_time);
        suspendLine = findViewById(R.id.view_suspend_line);
        alertTimePanel = findViewById(R.id.panel_alert_time);
        alertTimeText = (TextView) findViewById(R.id.tv_alert_time);
        alertLine = findViewById(R.id.view_alert_line);
        fatigueAlertSwitch.setSlideListener(new FatigueAlertSlideListener(this));
        suspendSwitch.setSlideListener(new SuspendSlideListener(this));
        notificationBarSwitch.setSlideListener(new NotificationBarSlideListener(this));
        // The views listed here match the ids handled in onClick; adding a clickable panel means
        // listing it here and adding a case there.
        ActivityUtils.setOnClickView(this, grayImage, yellowImage, suspendTimePanel, suspendPermissionPanel,
                filterPanel, foreverPanel, alertTimePanel);
        // A saved "type" of 0, which is also the default, restores the gray filter, and any other
        // value restores the yellow one. performClick invokes the view's click listener. When that
        // listener is this activity's onClick, restoring also records a tracking event, rewrites
        // "type" and reapplies the filter.
        int type = getSharedPreferences("ColorPanel",Context.MODE_PRIVATE).getInt("type",0);
        if(type == 0){
            grayImage.performClick();
        }else{
            yellowImage.performClick();
        }

        AppPreferences appSession = AppPreferences.getInstance(appContext);
        // Stored in the field here and read again in showSuspendTime on every resume.
        systemConfig = appSession.getSystemConfig();
        fatigueAlertSwitch.setState(systemConfig.isFatigueAlert());
        suspendSwitch.setState(systemConfig.isSuspend());
        notificationBarSwitch.setState(systemConfig.isNotificationbar());
        EyeSettings protectProgram = appSession.getProtectProgram();
        // Falls back to 30 minutes when no protect program is saved, which matches the default
        // that onClick builds.
        int interval = 30;
        if(protectProgram != null){
            interval = protectProgram.getEyeMinutes();
        }
        alertTimeText.setText(interval+"分钟");
        // The guide opens while "show_filter_guide" is true, which is its default when unset;
        // nothing in this class clears the flag.
        if(appSession.getBoolean("show_filter_guide",true)){
            ActivityUtils.redirectActivity(context,FilterGuideActivity.class);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the time text is
        // filled before the screen is first shown.
        showSuspendTime();
    }

    /**
     * 刷新护眼时段显示
     */
    private void showSuspendTime(){
        AppPreferences appSession = AppPreferences.getInstance(appContext);
        TimeInfo timeInfo = appSession.getTimeInfo();
        systemConfig = appSession.getSystemConfig();
        // All-day mode ignores the stored open and close times and shows the full-day range
        // instead.
        if (systemConfig.isAlldayopen()){
            suspendTimeText.setText("00:00~23:59");
        }else {
            suspendTimeText.setText(timeInfo.getOpenTime() + "~" + timeInfo.getCloseTime());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate using the same connection object.
        BlueLightController.unbind(blueLightConnection);
        grayImage.setOnClickListener(null);
        yellowImage.setOnClickListener(null);
        suspendTimePanel.setOnClickListener(null);
        suspendPermissionPanel.setOnClickListener(null);
        filterPanel.setOnClickListener(null);
        alertTimePanel.setOnClickListener(null);
        fatigueAlertSwitch.setSlideListener(null);
        suspendSwitch.setSlideListener(null);
        notificationBarSwitch.setSlideListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_gray:
                // Both filter colours share the event id event_bluelight_setting1, and the two
                // panels below share event_bluelight_setting2; only the last argument tells the
                // choices apart.
                EventTracker.trackEvent(context,"event_bluelight_setting1","蓝光滤镜颜色","灰黑色");
                selectGrayFilter();
                break;
            case R.id.img_yellow:
                EventTracker.trackEvent(context,"event_bluelight_setting1","蓝光滤镜颜色","黄绿色");
                selectYellowFilter();
                break;
            case R.id.panel_alert_time:
                AppPreferences appSession = AppPreferences.getInstance(appContext);
                EyeSettings protectProgram = appSession.getProtectProgram();
                // With no saved program, a default of 30 eye minutes, 100 phone minutes and 10
                // rest minutes is built. It is handed to the confirm listener and not saved here.
                if(protectProgram == null) {
                    protectProgram = new EyeSettings();
                    protectProgram.setEyeMinutes(30);
                    protectProgram.setPhoneMinutes(100);
                    protectProgram.setRestMinutes(10);
                }
                int interval = protectProgram.getEyeMinutes();
                // The dialog preselects the current interval. Only the positive button does
                // anything, through an AlertTimeConfirmListener that receives this activity and
                // the program object.
                new AlertTimeSelectDialog.AlertTimeSelectBuilder(context)
                        .setNegativeButton("取消", null)
                        .setSelectedAge(interval)
                        .setPositiveButton("确定", new AlertTimeConfirmListener(this,protectProgram)).show();
                break;
            case R.id.panel_suspend_time:
                ActivityUtils.redirectActivity(context,SuspendTimeActivity.class);
                break;
            case R.id.panel_suspend_permission:
                ActivityUtils.redirectActivity(context,FloatWindowActivity.class);
                break;
            case R.id.panel_filter:
                EventTracker.trackEvent(context,"event_bluelight_setting2","蓝光科普类资讯","蓝光过滤知识");
                ActivityUtils.redirectActivity(context,FilterInfoActivity.class);
                break;
            case R.id.panel_forever:
                EventTracker.trackEvent(context,"event_bluelight_setting2","蓝光科普类资讯","常驻手机方法");
                ActivityUtils.redirectActivity(context,FilterForeverActivity.class);
                break;
        }
    }

    /**
     * 选择黑色的灰色过滤
     */
    private void selectGrayFilter(){
        // Selection state drives the image highlight; the other image is deselected so that only
        // one appears chosen.
        grayImage.setSelected(true);
        yellowImage.setSelected(false);
        SharedPreferences sp = getSharedPreferences("ColorPanel", MODE_PRIVATE);
        // Intensity is stored as a percentage with a default of 20 and passed as a fraction, so 20
        // becomes 0.2f. The cast to float comes before the division; integer division would
        // truncate 20/100 to 0.
        int value = sp.getInt("value",20);
        // commit writes synchronously, so "type" is stored before applyFilter runs.
        sp.edit().putInt("type",0).commit();
        // Filter type 0 is gray, matching the "type" value that bindViews reads to decide which
        // image to click.
        BlueLightController.applyFilter(0,(float)value/100);
    }

    /**
     * 选择黄色和绿色的过滤
     */
    private void selectYellowFilter(){
        // Mirrors selectGrayFilter with type 1 and the highlight reversed; changes to one method
        // usually need the same change in the other.
        grayImage.setSelected(false);
        yellowImage.setSelected(true);
        SharedPreferences sp = getSharedPreferences("ColorPanel", MODE_PRIVATE);
        int value = sp.getInt("value",20);
        sp.edit().putInt("type",1).commit();
        BlueLightController.applyFilter(1,(float)value/100);
    }
}
