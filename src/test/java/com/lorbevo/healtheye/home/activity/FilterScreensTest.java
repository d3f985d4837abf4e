package com.lorbevo.healtheye.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.service.ChildLockManager;
import com.lorbevo.healtheye.base.service.SystemService;
import com.lorbevo.healtheye.base.view.TransparentView;
import com.lorbevo.healtheye.home.model.TimeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ChildLockManager.class, "instance", null);
        DataManager.InstanceHolder.instance = null;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int overlayColor(Application app) {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View v : wm.getViews()) {
            if (v instanceof TransparentView) return (Integer) ReflectionHelpers.getField(v, "color");
        }
        return 0;
    }

    @Test
    public void yellowFilterReachesTheServiceAtTheSameStrength() {
        app.getSharedPreferences("ColorPanel", 0).edit().putInt("value", 40).commit();
        AppPreferences.getInstance(app).save("show_filter_guide", false);
        SystemService service = Robolectric.buildService(SystemService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SystemService.class), service.onBind(null));
        FilterSettingActivity a = open(FilterSettingActivity.class);
        assertEquals("30分钟", text(a, R.id.tv_alert_time));
        assertEquals("18:00~06:00", text(a, R.id.tv_suspend_time));

        a.findViewById(R.id.img_yellow).performClick();
        for (int i = 0; i < 2; i++) {
            shadowOf(((HandlerThread) ReflectionHelpers.getField(service, "handlerThread")).getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, app.getSharedPreferences("ColorPanel", 0).getInt("type", 0));
        assertTrue(a.findViewById(R.id.img_yellow).isSelected());
        // slider 40 is 0.4 of the v2 scale; the service shows it as 40/80, like the main panel
        TransparentView expected = new TransparentView(app);
        expected.setColor(0xF4AC21, 40 / 80f);
        assertEquals((int) (Integer) ReflectionHelpers.getField(expected, "color"), overlayColor(app));
        a.finish();
    }

    @Test
    public void switchesAreSavedAndTheGuideOpensUntilItsLastButton() {
        FilterSettingActivity a = open(FilterSettingActivity.class);
        assertEquals(FilterGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.sw_suspend).performClick();
        SystemConfig config = AppPreferences.getInstance(app).getSystemConfig();
        assertEquals(a.systemConfig.isSuspend(), config.isSuspend());
        assertEquals(config.isSuspend() ? View.VISIBLE : View.GONE, a.findViewById(R.id.panel_suspend_time).getVisibility());

        FilterGuideActivity guide = open(FilterGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.btn_setting).performClick();
        assertFalse(AppPreferences.getInstance(app).getBoolean("show_filter_guide", true));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void allDaySwitchHidesTheTimesAndSavesIt() {
        TimeInfo time = new TimeInfo();
        time.setOpenHour(7);
        time.setOpenMinute(5);
        AppPreferences.getInstance(app).setTimeInfo(time);
        SuspendTimeActivity a = open(SuspendTimeActivity.class);
        assertEquals("07:05", text(a, R.id.tv_open_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_content).getVisibility());
        a.findViewById(R.id.sw_open).performClick();
        assertTrue(AppPreferences.getInstance(app).getSystemConfig().isAlldayopen());
        assertEquals(View.GONE, a.findViewById(R.id.panel_content).getVisibility());
    }

    @Test
    public void infoPermissionAndForeverPagesOpenTheirSettings() {
        FilterInfoActivity info = open(FilterInfoActivity.class);
        assertEquals("蓝光过滤知识", text(info, R.id.tv_title));
        assertEquals(View.GONE, info.findViewById(R.id.ll_permission_setup).getVisibility());

        FloatWindowActivity window = open(FloatWindowActivity.class);
        window.findViewById(R.id.btn_setting).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        FilterForeverActivity forever = open(FilterForeverActivity.class);
        assertEquals("简单两步，确保运行更稳定", text(forever, R.id.tv_last_step));
        forever.findViewById(R.id.btn_setting).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void oldCentreAndGuideScreensOpen() {
        IndividualCenterActivity centre = open(IndividualCenterActivity.class);
        assertEquals("未登录", text(centre, R.id.tv_username));
        centre.findViewById(R.id.rl_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rl_password_modify).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GuideActivity guide = open(GuideActivity.class);
        guide.findViewById(R.id.btn_try).performClick();
        assertEquals(ChoiceBirdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
