package com.lorbevo.healtheye.form.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;
import com.lorbevo.healtheye.base.view.chart.DataPoint;
import com.lorbevo.healtheye.base.view.chart.LineSeries;
import com.lorbevo.healtheye.base.view.chart.PieHollowChartView;
import com.lorbevo.healtheye.base.view.chart.ScrollLineChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Date;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormReportsTest {

    @After
    public void tearDown() {
        DataManager.InstanceHolder.instance = null;
    }

    private static DataManager db() {
        return DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Monday-first position of a day in its week, 1..7, and the date shifted by days. */
    private static int weekPos(Calendar c) {
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static Date day(int shift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, shift);
        return new Date(c.getTimeInMillis());
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        for (int n = 0; n < 50; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                TextView probe = v == null ? null : (TextView) v.findViewById(cls == DayFormFragment.class ? R.id.tv_obtain : R.id.tv_health_index);
                if (cls.isInstance(f) && probe != null && probe.getText().length() > 0) {
                    return v;
                }
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        throw new AssertionError("no data shown");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void app(String name, int type, int seconds) {
        DbAppBehavior b = new DbAppBehavior();
        b.setAppname(name);
        b.setApptype(type);
        b.setUsetime(seconds);
        b.setStarttimes(2);
        b.setRecorddate(day(0));
        b.setRecordtime("10");
        db().saveAppBehavior(b);
    }

    @Test
    public void dayReportShowsBehavioursAndCategoryApps() {
        DbPhoneBehavior p = new DbPhoneBehavior();
        p.setRecorddate(day(0));
        p.setRecordtime("10");
        p.setShake(1500);
        p.setNight(600);
        db().savePhoneBehavior(p);
        app("com.example.chat", 0, 300);
        app("com.example.video", 1, 900);

        FragmentActivity a = Robolectric.buildActivity(EyeHealthManagerActicity.class).setup().get();
        View v = page(a, DayFormFragment.class);
        assertTrue(text(v, R.id.tv_time_waggle).startsWith("25"));
        assertEquals(-2009758, ((TextView) v.findViewById(R.id.tv_time_waggle)).getCurrentTextColor());
        assertEquals(-14172850, ((TextView) v.findViewById(R.id.tv_time_night)).getCurrentTextColor());
        ((PieHollowChartView) v.findViewById(R.id.pie_chartview)).setShowItem(1, false, true);
        assertEquals(View.VISIBLE, v.findViewById(R.id.container_detail).getVisibility());
        assertTrue(text(v, R.id.tv_ct_title_type_percent).startsWith("视频\t75"));
        assertTrue(text(v, R.id.tv_ct_title_time).startsWith("15"));
        assertEquals(1, ((ListView) v.findViewById(R.id.lv_appuse_list)).getAdapter().getCount());
    }

    @Test
    public void weekReportPlacesScoresOnTheirDaysAndComparesWeeks() {
        int today = weekPos(Calendar.getInstance());
        for (int pos = 1; pos <= today; pos++) {
            score(day(pos - today), 60 + pos);
        }
        for (int pos = 1; pos <= 7; pos++) {
            score(day(pos - today - 7), 50);
        }
        screen(day(0), 10, 600);
        screen(day(0), 21, 300);
        screen(day(-7), 10, 600);

        FragmentActivity a = Robolectric.buildActivity(EyeHealthManagerActicity.class).setup().get();
        View v = page(a, WeekFormFragment.class);
        List<LineSeries> series = ((ScrollLineChartView) v.findViewById(R.id.chartview)).getChartEntry().getSeries();
        List<DataPoint> current = series.get(0).getPoints();
        List<DataPoint> previous = series.get(1).getPoints();
        assertEquals(today, current.size());
        assertEquals(1f, current.get(0).getX(), 0f);
        assertEquals(today, current.get(today - 1).getX(), 0f);
        assertEquals(60f + today, current.get(today - 1).getY(), 0f);
        assertEquals(7, previous.size());
        assertEquals(1f, previous.get(0).getX(), 0f);
        assertEquals(7f, previous.get(6).getX(), 0f);
        assertEquals("15分钟", text(v, R.id.tv_week_screen_on));
        assertEquals("50%", text(v, R.id.tv_lastweek_percent));
        assertEquals("上午\n用眼最多", text(v, R.id.tv_result));
    }

    @Test
    public void reportsLeftBeforeTheirDataArrives() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        FragmentActivity a = Robolectric.buildActivity(EyeHealthManagerActicity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        background.runAll();
        FragmentTransaction leave = a.getSupportFragmentManager().beginTransaction();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            leave.remove(f);
        }
        leave.commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void score(Date d, int value) {
        DbScoreInfo s = new DbScoreInfo();
        s.setRecorddate(d);
        s.setRecordtime("10");
        s.setScore(value);
        db().saveScore(s);
    }

    private static void screen(Date d, int hour, int seconds) {
        DbScreenBehavior s = new DbScreenBehavior();
        s.setRecorddate(d);
        s.setRecordtime("10");
        s.setHour(hour);
        s.setScreenontime(seconds);
        db().saveScreenBehavior(s);
    }

    @Test
    public void lightPanelKeepsModeAndIntensityAndListensOnce() {
        ActivityController<LightControlActivity> c = Robolectric.buildActivity(LightControlActivity.class).setup();
        LightControlActivity a = c.get();
        c.pause().resume();
        Application app = RuntimeEnvironment.getApplication();
        int receivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receivers += w.intentFilter.hasAction("com.lorbevo.healtheye.action.changeseekbar") ? 1 : 0;
        }
        assertEquals(1, receivers);
        a.findViewById(R.id.tv_light_control_read).performClick();
        assertTrue(a.findViewById(R.id.tv_light_control_read).isSelected());
        app.sendBroadcast(new Intent("com.lorbevo.healtheye.action.changeseekbar").putExtra("type", 1).putExtra("value", 0.5f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((SeekBar) a.findViewById(R.id.skb_light_control)).getProgress());
        a.findViewById(R.id.ll_root).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(a.isFinishing());
        android.content.SharedPreferences panel = app.getSharedPreferences("ColorPanel", Context.MODE_PRIVATE);
        assertEquals(1, panel.getInt("type", 0));
        assertEquals(40, panel.getInt("value", 0));
        LightControlActivity next = Robolectric.buildActivity(LightControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((SeekBar) next.findViewById(R.id.skb_light_control)).getProgress());
        assertTrue(next.findViewById(R.id.tv_light_control_read).isSelected());
    }

    @Test
    public void helpScreensOpenWithTheirContent() {
        DbPhoneBehavior p = new DbPhoneBehavior();
        p.setRecorddate(day(0));
        p.setRecordtime("10");
        p.setNight(600);
        db().savePhoneBehavior(p);
        FragmentActivity h = Robolectric.buildActivity(HarmHelpActivity.class,
                new Intent().putExtra(HarmHelpActivity.INDEX_EXTRA_KEY, 2)).setup().get();
        String bubble = null;
        for (Fragment f : h.getSupportFragmentManager().getFragments()) {
            if ("夜晚".equals(text(f.getView(), R.id.tv_harm_title))) {
                bubble = text(f.getView(), R.id.tv_bubble);
            }
        }
        assertTrue(bubble.startsWith("主人今日在深夜使用了10分钟了"));
        assertEquals("蓝光过滤帮助", Robolectric.buildActivity(LightHelpActivity.class).setup().get().getTitle().toString());
        EggExplainActivity e = Robolectric.buildActivity(EggExplainActivity.class).setup().get();
        assertTrue(((android.widget.ImageView) e.findViewById(R.id.iv_owl_blink)).getDrawable() != null);
    }
}
