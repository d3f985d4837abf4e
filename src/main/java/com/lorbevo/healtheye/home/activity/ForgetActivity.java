/*
 * Runs the password-recovery step that proves control of a phone number: the user enters a number,
 * requests a code from /user/verifyCode, then types the code. A successful request stores the
 * returned VerifyCode in curVerifyCode and starts mVerifyHandler, which counts the request button
 * down once per second before enabling it again. next() checks the typed code against
 * curVerifyCode and, on a match, packs phone and code into an RqForget and hands it to
 * ResetPasswordActivity without sending it. The hide-back flag received from the caller is passed
 * on unchanged.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.android.utils.VerifyUtils;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.home.model.RqForget;
import com.lorbevo.healtheye.home.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

public class ForgetActivity extends CriBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key; the boolean read under it is only forwarded to ResetPasswordActivity and
	 * is not applied on this screen.
	 */
	public static String KEY_HIDE_BACK = "key_hide_back";

	private EditText edtPhone, edtVerifyCode;
	TextView tvVerify;

	/**
	 * Message what value for the countdown, so removeMessages cancels only countdown ticks.
	 */
	static int FLAG_VERIFY_CODE = 1000;
	/**
	 * Length of the resend lockout in seconds; curSecond holds the value shown on the next tick
	 * and is reset to this on every successful request.
	 */
	int MAX_VERIFY_SECOND = 60;
	int curSecond = MAX_VERIFY_SECOND;

	private boolean isHideBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_forget);
		setTitle("密码修改");
		Intent it = getIntent();
		if (it != null) {
			isHideBack = it.getBooleanExtra(KEY_HIDE_BACK, false);
		}
		setupView();
	}

	private void setupView() {
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtVerifyCode = (EditText) findViewById(R.id.edt_verifycode);
		// Cast to Button but kept as TextView; only setText and setEnabled are used on it.
		tvVerify = (Button) findViewById(R.id.btn_verify);
		View btnNext = findViewById(R.id.btn_next);
		ActivityUtils.setOnClickView(this, tvVerify, btnNext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Phone checks run in order: blank, 11 characters after trimming, a leading 1 on the
		// untrimmed text, then VerifyUtils.isMobile; only input passing all four sends a request.
		case R.id.btn_verify:
			String phone = edtPhone.getText().toString();
			if (StringUtils.isBlank(phone)) {
				ActivityUtils.showToast(mContext, "请填写手机号");
			} else {
				if (phone.trim().length() != 11) {
					ActivityUtils.showToast(mContext, "请检查手机号位数");
					return;
				}
				if (!phone.startsWith("1")) {
					ActivityUtils.showToast(mContext, "手机号以1开头");
					return;
				}
				if (!VerifyUtils.isMobile(phone)) {
					ActivityUtils.showToast(mContext, "请输入正确的手机号");
				} else {
					requestVerifyCode(phone);
				}
			}
			break;
		case R.id.btn_next:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * hide() is called on both the error and decode paths, pairing the show() made before the
	 * request is queued.
	 */
	private void requestVerifyCode(String phone) {
		InputMethodUtils.hide(this);
		show("验证码发送中...");
		RqVerifyCode request = new RqVerifyCode("/user/verifyCode");
		final String type = "1";
		request.setPhoneNum(phone);
		request.setType(type);
		HttpRequest<VerifyCode> hr = new HttpRequest<VerifyCode>(request,
				new HttpRequest.OnHttpListener<VerifyCode>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hide();
						ActivityUtils.showErrorToast(mContext, error);
					}

					@Override
					public Type getType() {
						return new TypeToken<VerifyCode>() {
						}.getType();
					}

					@Override
					public void onDecodeResponse(int status, String message,
							int checkupState, VerifyCode response) {
						hide();
						// Status 1 is the only success case: the response is kept for next() and
						// the countdown starts.
						if (status == 1) {
							curVerifyCode = response;
							tvVerify.setEnabled(false);
							// Clearing pending ticks first keeps one countdown chain, so two
							// successes cannot make curSecond drop twice a second.
							mVerifyHandler.removeMessages(FLAG_VERIFY_CODE);
							curSecond = MAX_VERIFY_SECOND;
							mVerifyHandler.sendEmptyMessage(FLAG_VERIFY_CODE);
						} else {
							// On failure the server message is shown, or a generic service error
							// when it is blank.
							if (StringUtils.isNotBlank(message))
								ActivityUtils.showToast(mContext, message);
							else
								ActivityUtils.showServiceErrorToast(mContext);
						}
					}
				});
		NetworkHandler.getInstance(mContext).addToRequestQueue(hr);
	}

	// Counts down the seconds until a new verification code may be requested
	Handler mVerifyHandler = new Handler() {
		// Each tick shows the remaining seconds and schedules the next 1000 ms later; from 60 the
		// button reads 60秒 down to 1秒, and the tick that sees 0 restores the label and enables the
		// button, about 60 s after the request.
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == FLAG_VERIFY_CODE) {
				if (curSecond == 0) {
					tvVerify.setText("重新获取");
					tvVerify.setEnabled(true);
					mVerifyHandler.removeMessages(FLAG_VERIFY_CODE);
				} else {
					tvVerify.setText(curSecond + "秒");
					mVerifyHandler.sendEmptyMessageDelayed(FLAG_VERIFY_CODE,
							1000);
				}
				// Also runs after the 0 case, leaving curSecond at -1; no tick is pending then,
				// and the next success resets it to 60.
				curSecond--;
			}
		};
	};

	/**
	 * Null until a code request succeeds; next() stops while it is null.
	 */
	VerifyCode curVerifyCode;

	/**
	 * Validates the phone number and verification code, then opens the
	 * password reset screen.
	 */
	private void next() {
		InputMethodUtils.hide(this);
		String phone = edtPhone.getText().toString();
		if (StringUtils.isBlank(phone)) {
			ActivityUtils.showToast(mContext, "请填写手机号");
			return;
		}
		if (phone.trim().length() != 11) {
			ActivityUtils.showToast(mContext, "请检查手机号位数");
			return;
		}
		if (!phone.startsWith("1")) {
			ActivityUtils.showToast(mContext, "手机号以1开头");
			return;
		}
		if (!VerifyUtils.isMobile(phone)) {
			ActivityUtils.showToast(mContext, "请输入正确的手机号");
			return;
		}
		if (curVerifyCode == null) {
			ActivityUtils.showToast(mContext, "请先获取验证码");
			return;
		}
		String verifyCode = edtVerifyCode.getText().toString();
		if (StringUtils.isBlank(verifyCode)) {
			ActivityUtils.showToast(mContext, "请填写验证码");
			return;
		}
		// The code must be 4 characters after trimming and then equal the received code exactly.
		if (verifyCode.trim().length() != 4) {
			ActivityUtils.showToast(mContext, "请填写4位数字验证码");
			return;
		}
		if (!verifyCode.equals(curVerifyCode.getVerifyCode())) {
			ActivityUtils.showToast(mContext, "验证码输入不正确");
			return;
		}
		// The request is only built here and travels as an extra, so RqForget must be Serializable
		// or Parcelable; nothing is sent from this screen.
		RqForget request = new RqForget("/user/forget");
		request.setPhoneNum(phone);
		request.setVerifyCode(verifyCode);
		Intent it = new Intent();
		it.setClass(mContext, ResetPasswordActivity.class);
		it.putExtra(ResetPasswordActivity.KEY_HIDE_BACK, isHideBack);
		it.putExtra(ResetPasswordActivity.KEY_RQ_FORGET, request);
		startActivity(it);
	}
}
