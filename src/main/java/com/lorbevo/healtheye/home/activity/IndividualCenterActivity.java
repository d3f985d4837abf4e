/*
 * Shows the personal-center menu: user name and head image, an update hint, and entries for
 * settings, password change, feedback, version info and sign-out. Login state comes from the
 * stored UserInfo, where a blank id means nobody is logged in. onResume re-reads that state each
 * time the screen returns, while the version hint is computed once in setupView. Sign-out clears
 * the stored user and, through mHandler, calls SyncUtils.sync() 100 ms later.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.lorbevo.healtheye.base.utils.SyncUtils;
import com.lorbevo.healtheye.base.view.CriAlertDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang.StringUtils;

public class IndividualCenterActivity extends CriBaseActivity implements
		View.OnClickListener {
	private TextView tv_version;
	private View rlUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_individual_center);
		setTitle("个人中心");
		setupView();
	}

	public void setupView() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		rlUser = findViewById(R.id.rl_user);
		View rlSystemSet = findViewById(R.id.rl_system_setup);
		View rlPasswordModify = findViewById(R.id.rl_password_modify);
		View rlInstruction = findViewById(R.id.rl_instruction);
		View rlUserFeedback = findViewById(R.id.rl_user_feedback);
		View rlVersionUpdate = findViewById(R.id.rl_version_update);
		View llSignout = findViewById(R.id.ll_signout);
		ActivityUtils.setOnClickView(this, rlUser, rlSystemSet,
				rlPasswordModify, rlInstruction, rlUserFeedback,
				rlVersionUpdate, llSignout);

		// Versions are compared with String.compareTo, character by character: the red hint shows
		// when the installed version sorts before the stored latest one, e.g. 1.0 against 1.1; a
		// blank latest version always gives the up-to-date text.
		String latestVersion = AppPreferences.getInstance(mContext)
				.getUserInfo().getVersion();
		String currentVersion = ActivityUtils.getVersion(mContext);
		if (!StringUtils.isBlank(latestVersion)
				&& currentVersion.compareTo(latestVersion) < 0) {
			tv_version.setText("有新版本了哦");
			tv_version.setTextColor(Color.parseColor("#ff4f4f"));
		} else {
			tv_version.setText("已是最新版本");
			tv_version.setTextColor(Color.parseColor("#a1a6aa"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-read on every resume so coming back from LoginActivity shows the new name; once a
		// user id exists the user row stops responding to clicks.
		UserInfo ui = AppPreferences.getInstance(mContext).getUserInfo();
		TextView tvUsername = (TextView) findViewById(R.id.tv_username);
		if (StringUtils.isBlank(ui.getId())) {
			tvUsername.setText("未登录");
		} else {
			tvUsername.setText(ui.getUserName());
			rlUser.setClickable(false);
		}
		// The head image is set again on every resume through OwlUtils.
		tvHead = (ImageView) findViewById(R.id.img_head_portrait);
		OwlUtils.setOwlHeadImage(mContext, tvHead);
	}

	private ImageView tvHead;

	/**
	 * Any message triggers SyncUtils.sync(); only sign-out sends one.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			SyncUtils.sync();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user:
			ActivityUtils.redirectActivity(mContext, LoginActivity.class);
			break;
		case R.id.rl_system_setup:
			ActivityUtils.redirectActivity(mContext, SystemSetupActivity.class);
			break;
		// Password change reuses ForgetActivity's phone-and-code flow; without a stored user id a
		// dialog offers LoginActivity instead.
		case R.id.rl_password_modify:
			// The analytics event is logged before the login check, so it counts taps whether or
			// not anyone is logged in.
			MobclickAgent.onEvent(mContext, "btn_user_updatePWD");
			if (StringUtils.isBlank(AppPreferences.getInstance(mContext)
					.getUserInfo().getId())) {
				new CriAlertDialog.Builder(mContext)
						.setMessage("请先登录才能修改密码哦！")
						.setNegativeButton("取消", null)
						.setPositiveButton("去登录",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ActivityUtils.redirectActivity(
												mContext,
												LoginActivity.class);

									}
								}).show();
			} else {
				ActivityUtils
						.redirectActivity(mContext, ForgetActivity.class);
			}
			break;
		case R.id.rl_version_update:
			MobclickAgent.onEvent(mContext, "btn_user_version");
			ActivityUtils.redirectActivity(mContext, VersionActivity.class);
			break;
		case R.id.rl_user_feedback:
			MobclickAgent.onEvent(mContext, "btn_user_feedback");
			ActivityUtils.redirectActivity(mContext,
					UserFeedbackActivity.class);

			break;
		case R.id.ll_signout:
			MobclickAgent.onEvent(mContext, "btn_user_logout");
			new CriAlertDialog.Builder(mContext)
					.setMessage("确定要退出程序吗？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The delayed sync runs on the main thread 100 ms after the
									// stored user has been set to null.
									AppPreferences.getInstance(mContext)
											.setUserInfo(null);
									mHandler.sendEmptyMessageDelayed(0, 100);
								}
							}).show();
			break;
		default:
			break;
		}
	}
}
