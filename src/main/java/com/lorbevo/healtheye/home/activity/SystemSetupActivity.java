/*
 * Settings screen that loads a SystemConfig, the user info and the time window from
 * AppPreferences, shows them in five slide switches and several labels, and saves every switch
 * change straight back to preferences. The fatigue-alert, suspend and notification-bar switches
 * also call EyeServiceManager. The service is bound in onCreate and unbound in onDestroy. Login
 * state decides the login label and whether the password row is shown, and it is re-read whenever
 * a screen started for a result returns. Row clicks record a MobclickAgent event before opening
 * another screen, and leaving through onBackClick records the final state of four of the switches.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.utils.SyncUtils;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.lorbevo.healtheye.home.model.AppUpdate;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;

public class SystemSetupActivity extends CriBaseActivity implements View.OnClickListener {

    private SlideSwitch ss_fatigue_alert;
    private SlideSwitch ss_suspend;
    private SlideSwitch ss_ring;
    private SlideSwitch ss_notificationbar;
    private SlideSwitch ss_boot;
    private TextView tv_open;
    private TextView tv_close;

    private TextView tv_version;
    private TextView tv_login;

    private View login;
    private View modify;

    /**
     * One instance is loaded in onCreate and changed in place by every switch listener. Each
     * listener saves the whole object, so one toggle also writes the other flags as they are held
     * here.
     */
    SystemConfig systemConfig;
    private UserInfo userInfo;

    AppPreferences criSettings;

    /**
     * Kept only so it can be handed back to EyeServiceManager.unbind in onDestroy.
     */
    private EyeServiceManager.BindingToken sysService;

    /**
     * Any message, whatever its what value, runs SyncUtils.sync. Logout posts one here with a 100
     * ms delay. The handler is created while the activity is being built, so it handles messages
     * on that thread.
     */
    Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SyncUtils.sync();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_sysetem_setup);
        setTitle("系统设置");
        criSettings = AppPreferences.getInstance(mContext);

        systemConfig = criSettings.getSystemConfig();
        userInfo = criSettings.getUserInfo();
        TimeInfo time = criSettings.getTimeInfo();

        // Binding happens before any switch listener exists, so the EyeServiceManager calls in the
        // listeners below come after the bind.
        sysService = EyeServiceManager.bindActivity(this);

        // setupView reads userInfo and criSettings, so it must run after both are assigned above.
        setupView();

        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_close = (TextView) findViewById(R.id.tv_close);
        // All-day mode shows the full 00:00 to 23:59 span instead of the saved open and close
        // times from TimeInfo.
        if (systemConfig.isAlldayopen()) {
            tv_open.setText("00:00");
            tv_close.setText("23:59");
        } else {
            tv_open.setText(time.getOpenTime());
            tv_close.setText(time.getCloseTime());
        }

        // This is the time-window row. It is declared final so the suspend listeners and the click
        // listener below can capture it. It is visible only while suspend is on.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_time);
        

        ss_fatigue_alert = (SlideSwitch) findViewById(R.id.ss_fatigue_alert);
        ss_fatigue_alert.setState(systemConfig.isFatigueAlert());
        ss_fatigue_alert.setSlideListener(new SlideSwitch.SlideListener() {
            
            @Override
            public void open() {
                systemConfig.setFatigueAlert(true);
                
                // The service is updated before the config is saved. The other switches that call
                // the service keep the same order.
                EyeServiceManager.setFilterEnabled(true);
                criSettings.setSystemConfig(systemConfig);
            }
            
            @Override
            public void close() {
                systemConfig.setFatigueAlert(false);
                
                EyeServiceManager.setFilterEnabled(false);
                criSettings.setSystemConfig(systemConfig);
            }
        });
        
        

		if (systemConfig.isSuspend()) {

			layout.setVisibility(View.VISIBLE);
		} else {

			layout.setVisibility(View.GONE);
		}

		ss_suspend = (SlideSwitch) findViewById(R.id.ss_suspend);
		ss_suspend.setState(systemConfig.isSuspend());
		ss_suspend.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                systemConfig.setSuspend(true);
                
                // Turning suspend on enables the service timer and reveals the time row. Turning
                // it off disables the timer and hides the row.
                EyeServiceManager.setTimerEnabled(true);
                criSettings.setSystemConfig(systemConfig);
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void close() {
                systemConfig.setSuspend(false);
                
                EyeServiceManager.setTimerEnabled(false);
                criSettings.setSystemConfig(systemConfig);
                layout.setVisibility(View.GONE);
            }
        });

		ss_ring = (SlideSwitch) findViewById(R.id.ss_ring);
		ss_ring.setState(systemConfig.isRing());
		// The ring switch only changes the stored flag and makes no service call.
		ss_ring.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                systemConfig.setRing(true);
                criSettings.setSystemConfig(systemConfig);
            }

            @Override
            public void close() {
                systemConfig.setRing(false);
                criSettings.setSystemConfig(systemConfig);
            }
        });

		ss_notificationbar = (SlideSwitch) findViewById(R.id.ss_notificationbar);
		ss_notificationbar.setState(systemConfig.isNotificationbar());
		ss_notificationbar.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                systemConfig.setNotificationbar(true);
                // The second argument is read from the config at toggle time. This switch does not
                // change it.
                EyeServiceManager.setEnabledAndAnimated(true, systemConfig.isStopCover());
                criSettings.setSystemConfig(systemConfig);
            }

            @Override
            public void close() {
                systemConfig.setNotificationbar(false);
                EyeServiceManager.setEnabledAndAnimated(false, systemConfig.isStopCover());
                criSettings.setSystemConfig(systemConfig);
            }
        });

		ss_boot = (SlideSwitch) findViewById(R.id.ss_boot);
		ss_boot.setState(systemConfig.isBoot());
		// The boot switch, like ring, only persists its flag.
		ss_boot.setSlideListener(new SlideSwitch.SlideListener() {

            @Override
            public void open() {
                systemConfig.setBoot(true);
                criSettings.setSystemConfig(systemConfig);
            }

            @Override
            public void close() {
                systemConfig.setBoot(false);
                criSettings.setSystemConfig(systemConfig);
            }
        });

		// Opens the time picker for a result. When it returns with result code 3, onActivityResult
		// copies the new times into the labels.
		layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "btn_user_setting_destop_timeset");
                Intent intent = new Intent();
                intent.setClass(mContext, SettimeAcitvity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Routes the row clicks to onClick and fills the login and version labels. It depends on
     * userInfo and criSettings already being loaded.
     */
    public void setupView() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        login = (View) findViewById(R.id.ll_login);
        View change_bird = (View) findViewById(R.id.rl_change_bird);
        modify = (View) findViewById(R.id.rl_password_modify);
        View feedback = (View) findViewById(R.id.rl_user_feedback);
        View version = (View) findViewById(R.id.rl_version_update);
        View joinqq = (View) findViewById(R.id.rl_join_qq);
        View prize = (View) findViewById(R.id.rl_prize);
        // Reads the channel from the manifest metadata; the value is not used
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // Only these rows reach onClick below. The time row has its own listener.
        ActivityUtils.setOnClickView(this, login, modify, feedback, version, prize, change_bird, joinqq);

        tv_login = (TextView) findViewById(R.id.btn_login);
        // A blank user id counts as logged out. The button then reads as login and the
        // password-change row is hidden. Otherwise it reads as logout and the row is shown.
        if (StringUtils.isBlank(userInfo.getId())) {
            tv_login.setText("登录");
            modify.setVisibility(View.GONE);
        } else {
            tv_login.setText("退出");
            modify.setVisibility(View.VISIBLE);
        }

        AppUpdate appupdate = criSettings.getAppUpdate();
        int versionCode = ActivityUtils.getVersionCode(mContext);
        // An update is announced only when a cached update exists, its version code is strictly
        // greater than the installed one, and it has a URL. For example, cached 12 against
        // installed 12 gives the grey up-to-date text, and cached 13 gives the red new-version
        // text.
        if (appupdate != null && appupdate.getVersionCode() > versionCode && StringUtils.isNotBlank(appupdate.getUrl())) {
            tv_version.setText("有新版本了哦");
            tv_version.setTextColor(Color.parseColor("#ff4f4f"));
        } else {
            tv_version.setText("已是最新版本");
            tv_version.setTextColor(Color.parseColor("#a1a6aa"));
        }

    }

    /**
     * The time picker and the login screen are both started with request code 0, so the branch is
     * chosen by result code instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // User info is read again because the returning screen may have logged the user in or out.
        criSettings = AppPreferences.getInstance(mContext);
        userInfo = criSettings.getUserInfo();
        // Result code 3 comes from the time picker. The labels take the preformatted OpenTime and
        // CloseTime strings directly.
        if (resultCode == 3) {
            int openHour = data.getIntExtra("OpenHour", 21);
            int openMinute = data.getIntExtra("OpenMinute", 0);
            int closeHour = data.getIntExtra("CloseHour", 7);
            int closeMinute = data.getIntExtra("CloseMinute", 0);

            tv_open.setText(data.getStringExtra("OpenTime"));
            tv_close.setText(data.getStringExtra("CloseTime"));
        }

        // RESULT_OK refreshes the login row with the same blank-id rule used in setupView.
        if (resultCode == RESULT_OK) {
            if (StringUtils.isBlank(userInfo.getId())) {
                tv_login.setText("登录");
                modify.setVisibility(View.GONE);
            } else {
                tv_login.setText("退出");
                modify.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EyeServiceManager.unbind(sysService);
    }

    /**
     * Sends one on or off event for each of fatigue alert, suspend, notification bar and boot,
     * based on each switch's current state. The ring state is read, but no event is sent for it.
     */
    public void umengCount() {
        if (ss_fatigue_alert.getState()) {
            MobclickAgent.onEvent(mContext, "btn_user_setting_tip_on");
        } else {
            MobclickAgent.onEvent(mContext, "btn_user_setting_tip_off");
        }
        if (ss_suspend.getState()) {
            MobclickAgent.onEvent(mContext, "btn_user_setting_destop_on");
        } else {
            MobclickAgent.onEvent(mContext, "btn_user_setting_destop_off");
        }
        ss_ring.getState();
        if (ss_notificationbar.getState()) {
            MobclickAgent.onEvent(mContext, "btn_user_setting_tool_on");
        } else {
            MobclickAgent.onEvent(mContext, "btn_user_setting_tool_off");
        }
        if (ss_boot.getState()) {
            MobclickAgent.onEvent(mContext, "btn_user_setting_auto_on");
        } else {
            MobclickAgent.onEvent(mContext, "btn_user_setting_auto_off");
        }
    }

    @Override
    public void onBackClick(View v) {
        // Switch states are recorded before the base class handles the back action.
        umengCount();
        super.onBackClick(v);
    }

    @Override
    public void onClick(View v) {

        // Each case records its own analytics event before acting.
        switch (v.getId()) {
            case R.id.ll_login:
                // When logged out, login is opened for a result so that onActivityResult can
                // refresh this row. When logged in, the user must confirm before being logged out.
                if (StringUtils.isBlank(userInfo.getId())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    
                    MobclickAgent.onEvent(mContext, "btn_user_setting_login");
                } else {
                    
                    MobclickAgent.onEvent(mContext, "btn_user_setting_logout");
                  
                    CriAlertDialog.Builder builder = new CriAlertDialog.Builder(mContext);

                    builder.setMessage("确定要退出程序吗？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppPreferences criSettings = AppPreferences.getInstance(mContext);
                            // The user info is cleared and then read back, so the field matches
                            // whatever preferences now return for a cleared user.
                            criSettings.setUserInfo(null);
                            userInfo = criSettings.getUserInfo();
                            tv_login.setText("登录");
                            modify.setVisibility(View.GONE);
                            // The sync is posted 100 ms later through mHandler instead of running
                            // inside the dialog callback.
                            mHandler.sendEmptyMessageDelayed(0, 100);
                        }
                    }).show();
                }
                break;
            case R.id.rl_change_bird:
                MobclickAgent.onEvent(mContext, "btn_user_setting_changebird");
                ActivityUtils.redirectActivity(mContext, ChoiceBirdActivity.class);
                break;
            case R.id.rl_password_modify:
                MobclickAgent.onEvent(mContext, "btn_user_updatePWD");
                ActivityUtils.redirectActivity(mContext, ForgetActivity.class);
                break;
            case R.id.rl_join_qq:
                MobclickAgent.onEvent(mContext, "btn_user_setting_joinqq");
                // If isQqInstalled reports true, the fixed URI is opened with ACTION_VIEW in a new
                // task. Otherwise a toast is shown instead.
                if (OwlUtils.isQqInstalled(mContext)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DR1Haf3nmoyP5ZivnV38tcYfUtuush11r"));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ActivityUtils.showToast(mContext, "请安装手机QQ");
                }

                break;
            case R.id.rl_version_update:
                MobclickAgent.onEvent(mContext, "btn_user_version");
                ActivityUtils.redirectActivity(mContext, VersionActivity.class);
                break;
            case R.id.rl_prize:
                MobclickAgent.onEvent(mContext, "btn_user_setting_newsList");
                ActivityUtils.redirectActivity(mContext, PrizeActivity.class);
                break;
            case R.id.rl_user_feedback:
                MobclickAgent.onEvent(mContext, "btn_user_feedback");
                ActivityUtils.redirectActivity(mContext, UserFeedbackActivity.class);
                break;
            default:
                break;
        }

    }

}
