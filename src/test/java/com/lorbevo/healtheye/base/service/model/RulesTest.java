package com.lorbevo.healtheye.base.service.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.base.service.UserBehaviorStat;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.lorbevo.healtheye.scheme.model.EyeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

// instrumented, so the rules' clock is Robolectric's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorbevo.healtheye.base.service")
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void passes(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    private void window(int openHour, int closeHour) {
        TimeInfo time = new TimeInfo();
        time.setOpenHour((openHour + 24) % 24);
        time.setOpenMinute(0);
        time.setCloseHour((closeHour + 24) % 24);
        time.setCloseMinute(59);
        AppPreferences.getInstance(app).setTimeInfo(time);
    }

    @Test
    public void dateRuleReportsOnlyWhenTheWindowOpensOrCloses() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        DateRule rule = new DateRule(app);
        window(hour - 1, hour + 1); // wraps past midnight at 23 and 0
        assertTrue(rule.shouldRemind());
        assertTrue(rule.isInWindow());
        assertFalse(rule.shouldRemind());
        window(hour + 1, hour + 2);
        assertTrue(rule.shouldRemind());
        assertFalse(rule.isInWindow());
    }

    @Test
    public void environmentRuleWaitsFiveMinutesThenHalfAnHourBetweenReminders() {
        UserBehaviorStat stat = new UserBehaviorStat(app);
        stat.start();
        EnvironmentRule rule = new EnvironmentRule(stat);
        stat.getTiltUsage().setState(UsageTimer.STATE_RUNNING);
        stat.getTiltUsage().setStartTime(ShadowSystem.currentTimeMillis());
        passes(299);
        assertFalse(rule.shouldRemind());
        passes(1);
        assertTrue(rule.shouldRemind());
        assertEquals("躺着看手机对单眼压迫大，注意常变换姿势", rule.getMessage());
        rule.setLastTime(ShadowSystem.currentTimeMillis());
        passes(1799);
        assertFalse(rule.shouldRemind());
        passes(1);
        assertTrue(rule.shouldRemind());
    }

    @Test
    public void screenTimeRuleFiresAboveNinetyAndOverTheDailyLimit() {
        EyeSettings plan = new EyeSettings();
        plan.setCount(200); // warning line at 180 minutes: half a point per minute until then
        plan.setTotal(10);
        plan.setLevel(1000);
        AppPreferences.getInstance(app).setProtectProgram(plan);
        UserBehaviorStat stat = new UserBehaviorStat(app);
        stat.start();
        ScreenTimeRule rule = new ScreenTimeRule(stat);
        passes(80 * 60);
        stat.periodicUpdate();
        assertEquals(90, stat.getFatigueTracker().getFatigueScore());
        assertFalse(rule.shouldRemind());
        passes(2 * 60);
        stat.periodicUpdate();
        assertTrue(rule.shouldRemind());
        assertEquals("眼睛在超负荷运转，要不歇会吧~", rule.getMessage());
        plan.setLevel(81);
        stat.setScheme(plan);
        assertTrue(rule.shouldRemind());
        assertEquals("今日用眼总量已超标，适可而止哦！", rule.getMessage());
    }
}
