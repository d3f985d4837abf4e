package com.lorbevo.healtheye.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.constant.CriConstants;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.home.model.RqRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Before
	public void setUp() {
		CriConstants.HTTP_URL = "http://127.0.0.1:1/eye";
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
}
