package com.lorbevo.healtheye.base.db;

import static org.junit.Assert.assertEquals;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;
import com.lorbevo.healtheye.base.model.Music;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final Date today = new Date(System.currentTimeMillis());
    private final String day = DateUtils.format(today, DateUtils.YEAR_MONTH_DAY);
    private DataManager db;

    @Before
    public void setUp() {
        db = DataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DataManager.InstanceHolder.instance = null;
    }

    private void app(String user, String name, int type, int seconds) {
        DbAppBehavior b = new DbAppBehavior();
        b.setUsername(user);
        b.setRecorddate(today);
        b.setRecordtime("080000");
        b.setAppname(name);
        b.setApptype(type);
        b.setUsetime(seconds);
        b.setStarttimes(1);
        db.saveAppBehavior(b);
    }

    @Test
    public void appUsageComesBackByDayAndType() {
        app("u1", "com.tencent.mm", 0, 100);
        app("u1", "com.tencent.mm", 0, 600); // same record again: updated, not added
        app("u1", "com.sina.weibo", 0, 300);
        app("u1", "com.tencent.tmgp.sgame", 4, 1200);
        app(null, "com.tencent.mm", 0, 5000);

        assertEquals(2100, db.sumAppUseTimeToday("u1"));
        assertEquals(900, db.sumAppUseTimeByType("u1", 0));
        List<DbAppBehavior> top = db.queryTopApps("u1", 0);
        assertEquals("com.tencent.mm", top.get(0).getAppname());
        assertEquals(600, top.get(0).getUsetime());
        assertEquals(2, top.size());
        List<DbAppBehavior> week = db.queryAppBehaviors("u1", 2, day, day);
        assertEquals("com.tencent.tmgp.sgame", week.get(0).getAppname());
        assertEquals(2, week.size());
        assertEquals(5000, db.sumAppUseTimeToday(null));
    }

    @Test
    public void phoneScreenAndScoreComeBackByDayAndHour() {
        DbPhoneBehavior p = new DbPhoneBehavior();
        p.setRecorddate(today);
        p.setRecordtime("080000");
        p.setShake(120);
        p.setBadnum(2);
        p.setLockscreenrate(30);
        db.savePhoneBehavior(p);
        for (int[] h : new int[][] {{9, 300}, {10, 120}}) {
            DbScreenBehavior s = new DbScreenBehavior();
            s.setRecorddate(today);
            s.setRecordtime("080000");
            s.setHour(h[0]);
            s.setScreenontime(h[1]);
            db.saveScreenBehavior(s);
        }
        for (int[] sc : new int[][] {{80, 1}, {60, 2}}) {
            DbScoreInfo s = new DbScoreInfo();
            s.setRecorddate(today);
            s.setRecordtime("08000" + sc[1]);
            s.setScore(sc[0]);
            db.saveScore(s);
        }

        assertEquals(120, db.queryPhoneBehavior(null).getShake());
        assertEquals(2, db.countPhoneBehavior(null));
        assertEquals(30, db.sumPhoneUseTime(null, day, day));
        Map<Integer, Integer> hours = db.queryScreenOnByHour(null, day, day);
        assertEquals(Integer.valueOf(300), hours.get(9));
        assertEquals(Integer.valueOf(120), hours.get(10));
        assertEquals(420, db.sumScreenOnToday(null));
        assertEquals(70, db.sumScoreToday(null));
        assertEquals(50, db.sumScoreToday("nobody"));
        List<DbScoreInfo> scores = db.queryScores(null, day, day);
        assertEquals(day, scores.get(0).getRecorddate().toString());
        assertEquals(70, scores.get(0).getScore());
        assertEquals(3, db.sumScore(null));
    }

    @Test
    public void musicIsKeptOncePerId() {
        Music a = new Music();
        a.setId(1);
        a.setName("a");
        a.setNetUrl("http://127.0.0.1/a.mp3");
        Music b = new Music();
        b.setId(1);
        b.setName("b");
        b.setNetUrl("http://127.0.0.1/b.mp3");
        db.saveMusic(Arrays.asList(a, b));
        List<Music> music = db.queryMusic();
        assertEquals(1, music.size());
        assertEquals("b", music.get(0).getName());
    }
}
