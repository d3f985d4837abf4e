package com.lorbevo.healtheye.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbevo.android.security.AES;
import com.lorbevo.android.utils.GsonUtil;
import com.lorbevo.android.utils.RandomUtils;
import com.lorbevo.android.view.refreshList.PullToRefreshListView;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.CriApplication;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.StartApp;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.listener.DataChangeListener;
import com.lorbevo.healtheye.base.listener.DataChangeNotifier;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.home.model.RqRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Before
	public void setUp() throws Exception {
		CriConstants.HTTP_URL = "http://127.0.0.1:1/eye";
		Field f = DataChangeNotifier.class.getDeclaredField("instance"); // drops listeners left by earlier tests
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void tearDown() {
		DataManager.InstanceHolder.instance = null;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void owlChoiceSavesTheBlueOwlAndOpensMain() {
		ChoiceBirdActivity a = open(ChoiceBirdActivity.class, null);
		a.findViewById(R.id.img_male).performClick();
		a.findViewById(R.id.btn_choice).performClick();
		AppPreferences prefs = AppPreferences.getInstance(a);
		assertEquals(2, prefs.getInt("owl_style", 1));
		assertFalse(prefs.getBoolean(AppPreferences.IS_GUIDE_OWL_SELECTOR, true));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainShowsOwlBubbleAndToday() {
		MainActivity a = open(MainActivity.class, null);
		assertTrue(((ImageView) a.findViewById(R.id.img_owl)).getDrawable() instanceof AnimationDrawable);
		assertFalse(text(a, R.id.tv_bubble).isEmpty());
		assertTrue(text(a, R.id.tv_open_duration).endsWith("分钟"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.container_help).getVisibility());
	}

	@Test
	public void setupShowsLoggedOutRowAndTimeScreenReturnsTimes() {
		SystemSetupActivity s = open(SystemSetupActivity.class, null);
		assertEquals("登录", text(s, R.id.btn_login));
		SettimeAcitvity t = open(SettimeAcitvity.class, null);
		t.onBackClick(null);
		assertEquals(SettimeAcitvity.SETTIME_OK, shadowOf(t).getResultCode());
		assertEquals(text(t, R.id.tv_open), shadowOf(t).getResultIntent().getStringExtra("OpenTime"));
	}

	@Test
	public void accountScreensCheckInputBeforeSending() {
		LoginActivity login = open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.edt_username)).setText("1380013");
		login.findViewById(R.id.btn_ok).performClick();
		assertEquals("请检查手机号位数", ShadowToast.getTextOfLatestToast());
		RegisterActivity reg = open(RegisterActivity.class, null);
		((EditText) reg.findViewById(R.id.edt_phone)).setText("13800138000");
		reg.findViewById(R.id.btn_next).performClick();
		assertEquals("请点击获取验证码", ShadowToast.getTextOfLatestToast());
		Intent i = new Intent().putExtra(RegisterPasswordActivity.KEY_RQ_REGISTER, new RqRegister("/user/register"));
		RegisterPasswordActivity pwd = open(RegisterPasswordActivity.class, i);
		((EditText) pwd.findViewById(R.id.edt_password)).setText("12345");
		pwd.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入至少6位密码", ShadowToast.getTextOfLatestToast());
		assertEquals("密码修改", open(ForgetActivity.class, null).getTitle().toString());
		assertEquals("重置密码", open(ResetPasswordActivity.class, null).getTitle().toString());
		UserFeedbackActivity fb = open(UserFeedbackActivity.class, null);
		fb.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoScreensShowTheirContent() throws Exception {
		assertTrue(text(open(VersionActivity.class, null), R.id.tv_curversion).startsWith("当前版本：V"));
		RegisterProtocolActivity p = open(RegisterProtocolActivity.class, null);
		assertEquals("file:///android_asset/registerprotocol.htm", shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
		Intent i = new Intent().putExtra("title", "活动").putExtra("netUrl", "http://127.0.0.1/a");
		CustomWebActivity w = open(CustomWebActivity.class, i);
		assertEquals("活动", w.getTitle().toString());
		assertEquals("http://127.0.0.1/a", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		PrizeActivity prize = open(PrizeActivity.class, null);
		for (int n = 0; n < 50 && prize.findViewById(R.id.tv_nodata).getVisibility() != View.VISIBLE; n++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the view and returns the toast that follows (the reply's outcome). */
	private static String tap(Activity a, int id) throws Exception {
		int n = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		ServerStandIn.await(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String login(String phone, String password) throws Exception {
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.edt_username, phone);
		type(a, R.id.edt_password, password);
		return tap(a, R.id.btn_ok);
	}

	@Test
	public void registerLoginForgetAndFeedbackAgainstTheServer() throws Exception {
		ServerStandIn.start();
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		RegisterActivity reg = open(RegisterActivity.class, null);
		type(reg, R.id.edt_phone, phone);
		reg.findViewById(R.id.btn_verify).performClick();
		ServerStandIn.await(() -> reg.curVerifyCode != null);
		String code = reg.curVerifyCode.getVerifyCode();
		type(reg, R.id.edt_verifycode, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
		assertEquals("验证码输入不正确", tap(reg, R.id.btn_next));
		type(reg, R.id.edt_verifycode, code);
		reg.findViewById(R.id.btn_next).performClick();
		RegisterPasswordActivity pwd = open(RegisterPasswordActivity.class, shadowOf(reg).getNextStartedActivity());
		type(pwd, R.id.edt_password, "abc123");
		assertEquals("注册成功", tap(pwd, R.id.btn_ok));

		int[] users = {0};
		DataChangeNotifier.getInstance().addListener(new DataChangeListener() {
			public void onScoreChanged() {}
			public void onDateChagned() {}
			public void onUserChaged() { users[0]++; }
		});
		assertEquals("用户名或密码错误", login(phone, "abc124"));
		assertEquals("登录成功", login(phone, "abc123"));
		AppPreferences prefs = AppPreferences.getInstance(reg);
		assertEquals(phone, prefs.getUserInfo().getUserName());
		assertEquals(1, users[0]);

		ForgetActivity forget = open(ForgetActivity.class, null);
		type(forget, R.id.edt_phone, phone);
		forget.findViewById(R.id.btn_verify).performClick();
		ServerStandIn.await(() -> forget.curVerifyCode != null);
		type(forget, R.id.edt_verifycode, forget.curVerifyCode.getVerifyCode());
		forget.findViewById(R.id.btn_next).performClick();
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, shadowOf(forget).getNextStartedActivity());
		type(reset, R.id.edt_password, "xyz789");
		assertEquals("密码重置成功", tap(reset, R.id.btn_ok));
		assertEquals("用户名或密码错误", login(phone, "abc123"));
		assertEquals("登录成功", login(phone, "xyz789"));

		UserFeedbackActivity fb = open(UserFeedbackActivity.class, null);
		type(fb, R.id.et_feedback, "夜里屏幕太亮");
		assertEquals("反馈已提交", tap(fb, R.id.btn_submit));
		assertTrue(fb.isFinishing());
	}

	@Test
	public void settingsSaveSwitchesLogOutAndKeepTheChosenOwl() {
		AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setUserInfo(GsonUtil.fromJson("{\"id\":\"7\"}", UserInfo.class));
		prefs.save("owl_style", 2);
		prefs.save(AppPreferences.IS_GUIDE_OWL_SELECTOR, false);
		SystemSetupActivity s = open(SystemSetupActivity.class, null);
		boolean ring = prefs.getSystemConfig().isRing(), alert = prefs.getSystemConfig().isFatigueAlert();
		s.findViewById(R.id.ss_ring).performClick();
		s.findViewById(R.id.ss_fatigue_alert).performClick();
		assertEquals(!ring, prefs.getSystemConfig().isRing());
		assertEquals(!alert, prefs.getSystemConfig().isFatigueAlert());
		assertEquals("退出", text(s, R.id.btn_login));
		s.findViewById(R.id.ll_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
		assertEquals("登录", text(s, R.id.btn_login));
		assertEquals(null, prefs.getUserInfo().getId());
		s.findViewById(R.id.rl_change_bird).performClick();
		ChoiceBirdActivity bird = open(ChoiceBirdActivity.class, shadowOf(s).getNextStartedActivity());
		bird.findViewById(R.id.btn_choice).performClick();
		assertEquals(2, prefs.getInt("owl_style", 1));
		assertTrue(bird.isFinishing());
	}

	@Test
	public void pushedEventIsShownOnceAndOpensItsPage() throws Exception {
		File img = File.createTempFile("push", ".png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			out.write(new byte[64]);
		}
		CriApplication app = (CriApplication) RuntimeEnvironment.getApplication();
		StartApp.push(app, "{\"title\":\"活动\",\"imageUrl\":\"" + img.toURI() + "\",\"netUrl\":\"http://127.0.0.1/e\"}");
		AppPreferences prefs = AppPreferences.getInstance(app);
		ServerStandIn.await(() -> prefs.getCustomEvent() != null);
		MainActivity main = open(MainActivity.class, null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.img_custom).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/e", web.getStringExtra("netUrl"));
		open(MainActivity.class, null);
		assertTrue(d == ShadowDialog.getLatestDialog());
	}

	/** Replies that change between steps (a newer release, then none; a longer notice list) come from a loopback responder. */
	@Test
	@Config(shadows = FixedKey.class)
	public void updateDialogOnlyForNewerVersionSongsSavedAndPrizesRefreshed() throws Exception {
		Map<String, String> replies = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String data = replies.get(ex.getRequestURI().getPath());
			Map<String, Object> r = new HashMap<>();
			r.put("status", data == null ? 0 : 1);
			r.put("endata", data == null ? null : new AES(FixedKey.KEY).encrypt(data));
			byte[] b = new Gson().toJson(r).getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		CriConstants.HTTP_URL = "http://127.0.0.1:" + server.getAddress().getPort();
		replies.put("/user/appUpdate", "{\"versionCode\":2,\"url\":\"http://127.0.0.1/a.apk\",\"content\":\"v2 ready\"}");
		replies.put("/download/music", "[{\"id\":5,\"name\":\"star\",\"netUrl\":\"http://127.0.0.1/5.mp3\"}]");
		replies.put("/user/inform", "[{\"informTitle\":\"a\",\"informLink\":\"http://127.0.0.1/p\"}]");
		MainActivity main = open(MainActivity.class, null);
		ServerStandIn.await(() -> ShadowDialog.getLatestDialog() != null && !DataManager.getInstance(main).queryMusic().isEmpty());
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(280, update.getWindow().getDecorView().getWidth());
		assertEquals("v2 ready", ((TextView) update.findViewById(R.id.message)).getText().toString());
		assertEquals("star", DataManager.getInstance(main).queryMusic().get(0).getName());

		replies.put("/user/appUpdate", "{\"versionCode\":1,\"url\":\"http://127.0.0.1/a.apk\",\"content\":\"same\"}");
		MainActivity again = open(MainActivity.class, null);
		AppPreferences prefs = AppPreferences.getInstance(main);
		ServerStandIn.await(() -> prefs.getAppUpdate().getVersionCode() == 1);
		assertTrue(update == ShadowDialog.getLatestDialog());

		PrizeActivity prize = open(PrizeActivity.class, null);
		PullToRefreshListView list = (PullToRefreshListView) prize.findViewById(R.id.prize_list);
		ListView rows = list.getRefreshableView();
		ServerStandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		replies.put("/user/inform", "[{\"informTitle\":\"a\"},{\"informTitle\":\"b\"}]");
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
		ServerStandIn.await(() -> rows.getAdapter().getCount() == 3);
		assertEquals(3, rows.getAdapter().getCount());
		assertFalse(list.isRefreshing());
		server.stop(0);
	}

	@Implements(RandomUtils.class)
	public static class FixedKey {
		static final String KEY = "0123456789abcdef";

		@Implementation
		protected static String getRandomString(int length) {
			return KEY;
		}
	}
}
