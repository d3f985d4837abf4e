package com.lorbevo.healtheye.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevo.android.utils.DateUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.DbScoreInfo;
import com.lorbevo.healtheye.base.model.DbScreenBehavior;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.recipe.model.RqSubmitItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class MineDataTest {

	private static final long DAY = 24L * 3600 * 1000;

	@After
	public void tearDown() {
		DataManager.InstanceHolder.instance = null;
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void screenOn(DataManager db, Date day, int seconds) {
		DbScreenBehavior s = new DbScreenBehavior();
		s.setRecorddate(day);
		s.setRecordtime("100000");
		s.setHour(10);
		s.setScreenontime(seconds);
		db.saveScreenBehavior(s);
	}

	@Test
	public void weekAnalysisComparesWithTheSamePeriodLastWeek() throws Exception {
		DataManager db = DataManager.getInstance(RuntimeEnvironment.getApplication());
		Date today = new Date(System.currentTimeMillis());
		Date lastWeek = new Date(today.getTime() - 7 * DAY);
		screenOn(db, today, 3600);
		screenOn(db, lastWeek, 1800);
		Date after = new Date(lastWeek.getTime() + DAY); // later last week: not the same period
		if (!after.toString().equals(DateUtils.getCurrentMonday())) screenOn(db, after, 9000);
		DbScoreInfo score = new DbScoreInfo();
		score.setRecorddate(today);
		score.setRecordtime("100000");
		score.setScore(80);
		db.saveScore(score);
		DbPhoneBehavior phone = new DbPhoneBehavior();
		phone.setRecorddate(today);
		phone.setRecordtime("100000");
		phone.setShake(1500);
		phone.setLateral(60);
		db.savePhoneBehavior(phone);

		DataAnalyseActivity a = open(DataAnalyseActivity.class);
		ServerStandIn.await(() -> !text(a, R.id.tv_week_screen_on).isEmpty());
		assertEquals("60分钟", text(a, R.id.tv_week_screen_on));
		assertEquals("100%", text(a, R.id.tv_lastweek_percent));
		assertEquals("80", text(a, R.id.tv_health_index));
		assertEquals("25分钟", text(a, R.id.tv_time_waggle));
		assertEquals(0xffe15562, ((TextView) a.findViewById(R.id.tv_time_waggle)).getCurrentTextColor());
		assertEquals(0xff27bd4e, ((TextView) a.findViewById(R.id.tv_time_lie)).getCurrentTextColor());
		assertEquals("暂无数据", text(a, R.id.tv_usefrequency));
	}

	@Test
	public void dataAccessOpensTheUsageAccessSettings() {
		DataAccessActivity a = open(DataAccessActivity.class);
		a.findViewById(R.id.btn_setting).performClick();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void aboutOffersTheStoredNewerVersion() {
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).save(AppPreferences.APP_UPDATE,
				"{\"versionCode\":9999,\"versionName\":\"9.9\",\"url\":\"http://app.example/eye.apk\"}");
		AboutUsActivity a = open(AboutUsActivity.class);
		assertEquals("最新版本: V9.9", text(a, R.id.tv_latest_version));
		a.findViewById(R.id.panel_version).performClick();
		assertEquals("http://app.example/eye.apk", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.panel_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyOpensTheItemInThePageWithoutTaobao() {
		TaoBaoActivity a = open(TaoBaoActivity.class);
		a.findViewById(R.id.btn_buy).performClick();
		assertEquals(a.itemUrl, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void achievementsComeFromTheServerAndAreCounted() throws Exception {
		UserInfo user = MineUser.signIn();
		RqSubmitItem done = new RqSubmitItem();
		done.setId(user.getId());
		done.setpNumber("eba1nac5fm6cdj99");
		done.setResult("success");
		MineUser.post(done, Object.class);

		AchieverInfoActivity a = open(AchieverInfoActivity.class);
		ServerStandIn.await(() -> a.achieverInfo != null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.panel_container_recipe).getVisibility());
		assertEquals("还未测试过", text(a, R.id.tv_tired_time));
		AchieverInfoActivity again = open(AchieverInfoActivity.class);
		assertEquals("1", text(again, R.id.tv_total_num));
		assertEquals("0%", text(again, R.id.tv_rank_percent));
	}
}
