/*
 * First step of changing the password: confirming the phone number with an SMS code. The phone
 * field is prefilled and locked when the stored user has a number. The verify button validates the
 * number and posts an RqVerifyCode of type "1". The next button validates the number again,
 * requires that verifyCode is set and that the typed code matches it, then starts
 * PasswordSecondActivity with an RqModify holding the phone. When that step returns RESULT_OK,
 * this screen passes the result on and finishes.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.android.utils.VerifyUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;

import org.apache.commons.lang.StringUtils;

public class PasswordFirstActivity extends DisplayParentActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText verifyEdit;
	TextView verifyButton;
	private View nextButton;

	/**
	 * Null until a verification code has been obtained; goToNextStep refuses to continue while it
	 * is null and compares the typed code with it.
	 */
	VerifyCode verifyCode;

	/**
	 * Message code for the countdown messages, removed in onDestroy; secondsLeft starts from the
	 * 60-second countdownSeconds.
	 */
	static int COUNTDOWN_WHAT = 1000;
	int countdownSeconds = 60;
	int secondsLeft = countdownSeconds;
	Handler handler = new CountdownHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_password_first);
		setTitleText("修改密码");
		bindViews();
	}

	private void bindViews() {
		phoneEdit = (EditText)findViewById(R.id.edt_phone);
		verifyEdit = (EditText)findViewById(R.id.edt_verify);
		verifyButton = (TextView)findViewById(R.id.tv_verify);
		nextButton = findViewById(R.id.btn_next);
		ActivityUtils.setOnClickView(this, verifyButton, nextButton);

		AppPreferences as = AppPreferences.getInstance(appContext);
		UserInfo user = as.getUserInfo();
		if (StringUtils.isNotBlank(user.getPhoneNum())) {
			phoneEdit.setText(user.getPhoneNum());
			phoneEdit.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		verifyButton.setOnClickListener(null);
		nextButton.setOnClickListener(null);
		// Removing pending countdown messages stops the handler from delivering them after the
		// screen is gone.
		handler.removeMessages(COUNTDOWN_WHAT);
		handler = null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_verify:
				String phone = phoneEdit.getText().toString();
				if (StringUtils.isBlank(phone)) {
					ActivityUtils.showToast(context, "请填写手机号");
					return;
				}
				// The checks run in order: blank, then a trimmed length of 11, then a leading "1",
				// then VerifyUtils.isMobile; the first failure shows its toast and nothing is
				// sent.
				if(phone.trim().length() != 11) {
					ActivityUtils.showToast(context, "请检查手机号位数");
					return;
				}
				if(!phone.startsWith("1")) {
					ActivityUtils.showToast(context, "手机号以1开头");
					return;
				}
				if (!VerifyUtils.isMobile(phone)){
					ActivityUtils.showToast(context, "请输入正确的手机号");
					return;
				}
				sendVerifyCode(phone);
				break;
			case R.id.btn_next:
				goToNextStep();
				break;
		}

	}

	private void sendVerifyCode(String phone) {
		InputMethodUtils.hide(this);
		showLoading("验证码发送中...");
		RqVerifyCode code = new RqVerifyCode();
		code.setPhoneNum(phone);;
		code.setType("1");
		PostRequest request = new PostRequest<>(code, new VerifyCodeCallback(this,context) );
		NetworkHandler.getInstance(appContext).addToRequestQueue(request);
	}


	private void goToNextStep(){
		InputMethodUtils.hide(this);
		String phone = phoneEdit.getText().toString();
		if (StringUtils.isBlank(phone)) {
			ActivityUtils.showToast(context, "请填写手机号");
			return;
		}
		if(phone.trim().length() != 11) {
			ActivityUtils.showToast(context, "请检查手机号位数");
			return;
		}
		if(!phone.startsWith("1")) {
			ActivityUtils.showToast(context, "手机号以1开头");
			return;
		}
		if (!VerifyUtils.isMobile(phone)){
			ActivityUtils.showToast(context, "请输入正确的手机号");
			return;
		}
		if (verifyCode == null) {
			ActivityUtils.showToast(context, "请点击获取验证码");
			return;
		}
		String vc = verifyEdit.getText().toString();
		if (StringUtils.isBlank(vc)) {
			ActivityUtils.showToast(context, "请填写验证码");
			return;
		}
		// The length check trims but the match below does not, so "1234 " passes this test yet
		// fails the comparison with the received code.
		if(vc.trim().length() != 4) {
			ActivityUtils.showToast(context, "请填写4位数字验证码");
			return;
		}
		if(!vc.equals(verifyCode.getVerifyCode())) {
			ActivityUtils.showToast(context, "验证码输入不正确");
			return;
		}
		RqModify modify = new RqModify();
		modify.setPhoneNum(phone);
		Intent i = new Intent();
		i.setClass(context, PasswordSecondActivity.class);
		i.putExtra("RqModify", modify);
		startActivityForResult(i, 0);
	}

  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if ((resultCode == RESULT_OK) && (requestCode == 0))
		{
			// -1 equals RESULT_OK, so the success is handed on to whichever screen started this
			// one.
			setResult(-1);
			finish();
		}
	}
}
