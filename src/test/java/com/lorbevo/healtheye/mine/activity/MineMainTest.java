package com.lorbevo.healtheye.mine.activity;

import static com.lorbevo.healtheye.mine.activity.MineUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.ServerStandIn;
import com.lorbevo.healtheye.base.db.DataManager;
import com.lorbevo.healtheye.base.model.DbAppBehavior;
import com.lorbevo.healtheye.base.model.DbPhoneBehavior;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.view.widget.WheelView;
import com.lorbevo.healtheye.home.activity.MainActivity;
import com.lorbevo.healtheye.recipe.model.RqJoinTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class MineMainTest {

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

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void personalCentreSumsTodaysBadHabitsAndOpensItsRows() throws Exception {
		DataManager db = DataManager.getInstance(RuntimeEnvironment.getApplication());
		Date today = new Date(System.currentTimeMillis());
		DbPhoneBehavior phone = new DbPhoneBehavior();
		phone.setRecorddate(today);
		phone.setRecordtime("100000");
		phone.setShake(7000);
		phone.setNight(500);
		db.savePhoneBehavior(phone);
		DbAppBehavior app = new DbAppBehavior();
		app.setRecorddate(today);
		app.setRecordtime("100000");
		app.setAppname(RuntimeEnvironment.getApplication().getPackageName());
		app.setUsetime(600);
		db.saveAppBehavior(app);

		MineMainActivity a = open(MineMainActivity.class, null);
		ServerStandIn.await(() -> !text(a, R.id.tv_bad_duration).isEmpty());
		assertEquals("坏习惯记录时长：2小时5分钟", text(a, R.id.tv_bad_duration));
		assertEquals("最常用app：HealthEye", text(a, R.id.tv_app));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_login).getVisibility());
		a.findViewById(R.id.tv_login).performClick();
		assertEquals(com.lorbevo.healtheye.home.activity.LoginActivity.class.getName(), started(a));
		a.listLayout.findViewWithTag(3).performClick();
		assertEquals(AboutUsActivity.class.getName(), started(a));
		assertTrue(a.findViewById(R.id.mine_chengjiu).getWidth() > 0); // its red dot's frame keeps its share of the row
		a.findViewById(R.id.mine_chengjiu).performClick();
		assertEquals(AchieverInfoActivity.class.getName(), started(a));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where decoding the saved file needs java.io opened
	public void avatarFromTheGalleryIsUploadedAndShown() throws Exception {
		MineUser.signIn();
		MineMainActivity a = open(MineMainActivity.class, null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
		ServerStandIn.await(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(AppPreferences.getInstance(a).getUserInfo().getHeadImage());
		assertEquals(300, ((BitmapDrawable) a.headImage.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void profileGenderAgeAndLogout() throws Exception {
		MineUser.signIn();
		MineDetailActivity a = open(MineDetailActivity.class, null);
		a.findViewById(R.id.panel_sex).performClick();
		dialog().findViewById(R.id.tv_nan).performClick();
		ServerStandIn.await(() -> "1".equals(AppPreferences.getInstance(a).getUserInfo().getGender()));
		assertEquals("男", text(a, R.id.tv_sex));
		a.findViewById(R.id.panel_age).performClick();
		((WheelView) dialog().findViewById(R.id.wheelview)).setCurrentItem(29);
		dialog().findViewById(R.id.tv_ok).performClick();
		ServerStandIn.await(() -> AppPreferences.getInstance(a).getUserInfo().getAge() == 30);
		assertEquals("30岁", text(a, R.id.tv_age));
		a.findViewById(R.id.panel_quit).performClick();
		dialog().findViewById(R.id.tv_positive).performClick();
		assertEquals(null, AppPreferences.getInstance(a).getUserInfo().getId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void myopiaDegreesAreChosenIn25StepsAndSaved() throws Exception {
		UserInfo user = MineUser.signIn();
		user.setMyopia("150-275");
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
		MineMyopiaActivity a = open(MineMyopiaActivity.class, null);
		assertEquals("左眼:150度 右眼:275度", text(a, R.id.tv_myopia));
		((WheelView) dialog().findViewById(R.id.whv_left)).setCurrentItem(8);
		dialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("左眼:200度 右眼:275度", text(a, R.id.tv_myopia));
		a.getTitleBar().getChildAt(a.getTitleBar().getChildCount() - 1).performClick();
		ServerStandIn.await(a::isFinishing);
		assertEquals("200-275", AppPreferences.getInstance(a).getUserInfo().getMyopia());
	}

	@Test
	public void registrationTakesPhoneCodePasswordThenProfile() throws Exception {
		ServerStandIn.start();
		RegisterFirstActivity first = open(RegisterFirstActivity.class, null);
		type(first, R.id.edt_phone, "137" + (10000000 + new java.util.Random().nextInt(89999999)));
		first.verifyButton.performClick();
		ServerStandIn.await(() -> first.verifyCode != null);
		type(first, R.id.edt_verify, first.verifyCode.getVerifyCode());
		first.findViewById(R.id.btn_next).performClick();
		RegisterSecondActivity second = open(RegisterSecondActivity.class, shadowOf(first).getNextStartedActivity());
		type(second, R.id.edt_password, "secret1");
		second.findViewById(R.id.btn_next).performClick();
		ServerStandIn.await(second::isFinishing);
		assertNotNull(AppPreferences.getInstance(second).getUserInfo().getId());

		RegisterThreeActivity three = open(RegisterThreeActivity.class, shadowOf(second).getNextStartedActivity());
		three.findViewById(R.id.img_nv).performClick();
		three.findViewById(R.id.panel_age).performClick();
		dialog().findViewById(R.id.tv_ok).performClick();
		three.findViewById(R.id.btn_ok).performClick();
		ServerStandIn.await(three::isFinishing);
		assertEquals(MainActivity.class.getName(), started(three));
		UserInfo user = AppPreferences.getInstance(three).getUserInfo();
		assertEquals("2", user.getGender());
		assertEquals(16, user.getAge());
	}

	@Test
	public void joinedTaskIsListedAndDeletedByLongPress() throws Exception {
		UserInfo user = MineUser.signIn();
		RqJoinTask join = new RqJoinTask();
		join.setId(user.getId());
		join.setpNumber("eba1nac5fm6cdj99");
		join.setBeginDate("2099-01-01");
		join.setTaskDays(7);
		join.setTaskCount(2);
		MineUser.post(join, Object.class);

		MyTaskActivity a = open(MyTaskActivity.class, null);
		ServerStandIn.await(() -> a.tasks.size() == 1);
		ListView list = a.listView.getRefreshableView();
		int first = list.getHeaderViewsCount();
		assertEquals("未开始", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_status)).getText());
		list.getOnItemLongClickListener().onItemLongClick(list, null, first, 0);
		ServerStandIn.await(() -> a.tasks.isEmpty());
		assertEquals("[]", AppPreferences.getInstance(a).getString("recipetask" + user.getId(), ""));
		assertFalse(a.isFinishing());
	}
}
