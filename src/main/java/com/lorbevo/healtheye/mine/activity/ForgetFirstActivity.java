/*
 * Handles the first step of password recovery. It validates a phone number, requests a
 * verification code for it, checks the code the user types, then opens ForgetSecondActivity with
 * an RqModify carrying the number. requestVerifyCode resets verifyCode and records verifyPhone.
 * goToNextStep refuses to proceed until verifyCode is non-null and the typed number still equals
 * verifyPhone. When the second step ends with RESULT_OK, this activity also returns RESULT_OK and
 * closes.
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
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;

import org.apache.commons.lang.StringUtils;

public class ForgetFirstActivity extends DisplayParentActivity implements View.OnClickListener {
	
	private EditText etPhone;
	private EditText etVerify;
	
	TextView tvVerify;
	private View btnNext;
	
	/**
	 * Package-private rather than private, so other classes in this package can reach them. Within
	 * this class, verifyCode is only ever reset to null, never assigned a code.
	 */
	VerifyCode verifyCode;
	String verifyPhone;
	
	/**
	 * The countdown starts full at 60. countdownMessage is the message id that onDestroy clears
	 * from the handler.
	 */
	int countdownTotal = 60;	// 倒计时总时间
	int countdownLeft = countdownTotal;
	Handler handler = new CountdownHandler2(this);
	static int countdownMessage = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_register_first);
		setTitleText("忘记密码");
		bindViews();
	}
	
	private void bindViews() {
		etPhone = (EditText) findViewById(R.id.edt_phone);
		etVerify = (EditText) findViewById(R.id.edt_verify);
		tvVerify = (TextView) findViewById(R.id.tv_verify);
		btnNext = findViewById(R.id.btn_next);
		TextView tvProtocol = (TextView) findViewById(R.id.tv_protocol);
		
        // 隐藏协议
		tvProtocol.setVisibility(View.GONE);
		ActivityUtils.setOnClickView(this, tvVerify, btnNext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tvVerify.setOnClickListener(null);
        btnNext.setOnClickListener(null);
        // Pending countdown messages are removed before the handler reference is dropped, so none
        // is delivered after destruction.
        handler.removeMessages(countdownMessage);
        handler = null;
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_verify:
			String phoneNumber = etPhone.getText().toString();

			// Checks run in order and stop at the first failure: blank input, a trimmed length
			// other than 11, no leading 1, then VerifyUtils.isMobile.
			if (StringUtils.isBlank(phoneNumber))
				ActivityUtils.showToast(context, "请填写手机号");
			else if (phoneNumber.trim().length() != 11)
				ActivityUtils.showToast(context, "请检查手机号位数");
			else if (!phoneNumber.startsWith("1"))
				ActivityUtils.showToast(context, "手机号以1开头");
			else if (!VerifyUtils.isMobile(phoneNumber))
				ActivityUtils.showToast(context, "请输入正确的手机号");
			else {
				requestVerifyCode(phoneNumber);
			}
			break;
		case R.id.btn_next:
			goToNextStep();
			break;
		}
	}
	
	private void requestVerifyCode(String phoneNumber) {
		InputMethodUtils.hide(this);
		showLoading("验证码发送中...");
		RqVerifyCode rqVerifyCode = new RqVerifyCode();
		rqVerifyCode.setPhoneNum(phoneNumber);
		// Clearing the old code and recording this number means goToNextStep accepts a code only
		// after a request made for the number currently typed.
		verifyCode = null;
		verifyPhone = phoneNumber;
		rqVerifyCode.setType("1");
		PostRequest request = new PostRequest<>(rqVerifyCode, new VerifyCodeResponseListener(this, context));
		NetworkHandler.getInstance(appContext).addToRequestQueue(request);
	}

	private void goToNextStep() {
		InputMethodUtils.hide(this);
		String phoneNumber = etPhone.getText().toString();

		if (StringUtils.isBlank(phoneNumber))
			ActivityUtils.showToast(context, "请填写手机号");
		else if (phoneNumber.trim().length() != 11)
			ActivityUtils.showToast(context, "请检查手机号位数");
		else if (!phoneNumber.startsWith("1"))
			ActivityUtils.showToast(context, "手机号以1开头");
		else if (!VerifyUtils.isMobile(phoneNumber))
			ActivityUtils.showToast(context, "请输入正确的手机号");
		else if (verifyCode == null || !phoneNumber.equals(verifyPhone))
			ActivityUtils.showToast(context, "请点击获取验证码");
		else {
			// The typed code is checked on the device: it must trim to 4 characters and then equal
			// the code held in verifyCode exactly.
			String vCode = etVerify.getText().toString();

			if (StringUtils.isBlank(vCode))
				ActivityUtils.showToast(context, "请填写验证码");
			else if (vCode.trim().length() != 4)
				ActivityUtils.showToast(context, "请填写4位数字验证码");
			else if (!vCode.equals(verifyCode.getVerifyCode()))
				ActivityUtils.showToast(context, "验证码输入不正确");
			else {
				RqModify modifyModel = new RqModify();
				modifyModel.setPhoneNum(phoneNumber);
				Intent intent = new Intent();
				intent.setClass(context, ForgetSecondActivity.class);
				intent.putExtra("RqModify", modifyModel);
				// Request code 0 is the value onActivityResult checks before finishing this step
				// as well.
				startActivityForResult(intent, 0);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
