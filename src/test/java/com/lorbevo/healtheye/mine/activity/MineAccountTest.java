package com.lorbevo.healtheye.mine.activity;

import static com.lorbevo.healtheye.mine.activity.MineUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineAccountTest {

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String wrong(String code) {
		return code.equals("1111") ? "2222" : "1111";
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		UserInfo user = MineUser.signIn();
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(null);
		ForgetFirstActivity first = open(ForgetFirstActivity.class, null);
		type(first, R.id.edt_phone, "1380000");
		first.tvVerify.performClick();
		assertEquals("请检查手机号位数", ShadowToast.getTextOfLatestToast());
		type(first, R.id.edt_phone, "12000000000");
		first.tvVerify.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		type(first, R.id.edt_phone, user.getPhoneNum());
		first.tvVerify.performClick();
		ServerStandIn.await(() -> first.verifyCode != null);
		assertFalse(first.tvVerify.isEnabled());
		assertEquals("59秒", first.tvVerify.getText().toString());
		type(first, R.id.edt_verify, wrong(first.verifyCode.getVerifyCode()));
		first.findViewById(R.id.btn_next).performClick();
		assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
		type(first, R.id.edt_phone, "13800000000");
		type(first, R.id.edt_verify, first.verifyCode.getVerifyCode());
		first.findViewById(R.id.btn_next).performClick();
		assertEquals("请点击获取验证码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(first).getNextStartedActivity());
		type(first, R.id.edt_phone, user.getPhoneNum());
		first.findViewById(R.id.btn_next).performClick();

		ForgetSecondActivity second = open(ForgetSecondActivity.class, shadowOf(first).getNextStartedActivity());
		type(second, R.id.edt_password, "12345");
		second.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入至少6位密码", ShadowToast.getTextOfLatestToast());
		type(second, R.id.edt_password, "secret2");
		second.findViewById(R.id.btn_next).performClick();
		ServerStandIn.await(second::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signedInUserChangesPasswordWithItsOwnPhone() throws Exception {
		UserInfo user = MineUser.signIn();
		PasswordFirstActivity first = open(PasswordFirstActivity.class, null);
		assertEquals(user.getPhoneNum(), ((TextView) first.findViewById(R.id.edt_phone)).getText().toString());
		assertFalse(first.findViewById(R.id.edt_phone).isEnabled());
		first.verifyButton.performClick();
		ServerStandIn.await(() -> first.verifyCode != null);
		type(first, R.id.edt_verify, first.verifyCode.getVerifyCode());
		first.findViewById(R.id.btn_next).performClick();

		PasswordSecondActivity second = open(PasswordSecondActivity.class, shadowOf(first).getNextStartedActivity());
		type(second, R.id.edt_password, "secret3");
		second.findViewById(R.id.btn_ok).performClick();
		ServerStandIn.await(second::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
	}

	@Test
	public void feedbackNeedsTextAndReachesTheServer() throws Exception {
		ServerStandIn.start();
		FeedbackActivity a = open(FeedbackActivity.class, null);
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edt_feedback, "提醒太频繁了");
		a.findViewById(R.id.btn_submit).performClick();
		ServerStandIn.await(a::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nicknameIsSavedAfterTheServerAccepts() throws Exception {
		MineUser.signIn();
		ModifyNickActivity a = open(ModifyNickActivity.class, null);
		type(a, R.id.edt_nick, "小明");
		View done = a.getTitleBar().getChildAt(a.getTitleBar().getChildCount() - 1);
		done.performClick();
		ServerStandIn.await(a::isFinishing);
		assertTrue(a.isFinishing());
		assertEquals("小明", AppPreferences.getInstance(a).getUserInfo().getNickname());
	}
}
