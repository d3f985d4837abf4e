/*
 * Drives the first registration step: the user types a phone number, asks the server for a
 * verification code, then types that code to move on to the password step. A valid tap on the
 * verify button sends a request. A successful reply is kept in curVerifyCode and starts a
 * one-second countdown on mVerifyHandler that keeps the button disabled. next() repeats the phone
 * checks, requires that stored reply and compares the typed code with it. It then hands a partly
 * filled RqRegister to RegisterPasswordActivity. Going back or tapping the login link returns to
 * LoginActivity and carries the hide-back flag along.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lorbevo.healtheye.base.http.HttpRequest.OnHttpListener;
import com.lorbevo.healtheye.home.model.RqRegister;
import com.lorbevo.healtheye.home.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * 注册
 */
public class RegisterActivity extends CriBaseActivity implements OnClickListener {

    /**
     * Intent extra read in onCreate and passed on unchanged to LoginActivity and
     * RegisterPasswordActivity, so every screen in the flow agrees on whether back is hidden.
     */
    public static String KEY_HIDE_BACK = "key_hide_back";

    /**
     * 是否隐藏了返回
     */
    private boolean isHideBack = false;

    private EditText edtPhone;

    private EditText edtVerifyCode;

    Button tvVerify;

    View phoneUnderline;

    View verifyCodeUnderline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_register);
        setTitle("注册");
        // When the extra is absent, isHideBack stays false. It must be set before setupView, which
        // uses it to decide whether the login link is shown.
        if (getIntent() != null) {
            isHideBack = getIntent().getBooleanExtra(KEY_HIDE_BACK, false);
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            isHideBack = intent.getBooleanExtra(KEY_HIDE_BACK, false);
        }
        setupView();
    }

    private void setupView() {
        edtPhone = (EditText) this.findViewById(R.id.edt_phone);
        edtVerifyCode = (EditText) this.findViewById(R.id.edt_verifycode);
        phoneUnderline = (View) this.findViewById(R.id.v1);
        verifyCodeUnderline = (View) this.findViewById(R.id.v2);
        // Each field's focus listener colors its own underline with the accent value and the other
        // underline with the neutral value; hasFocus is not checked.
        edtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneUnderline.setBackgroundColor(0xff4fc1c1);
                verifyCodeUnderline.setBackgroundColor(0xffb9bcbe);
            }
        });
        edtVerifyCode.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verifyCodeUnderline.setBackgroundColor(0xff4fc1c1);
                phoneUnderline.setBackgroundColor(0xffb9bcbe);

            }
        });
        tvVerify = (Button) this.findViewById(R.id.btn_verify);
        View btnNext = this.findViewById(R.id.btn_next);
        LinearLayout llLogin = (LinearLayout) this.findViewById(R.id.ll_login);
        TextView tvLogin = (TextView) this.findViewById(R.id.tv_login);
        // Colors only the last two characters of the login text, using the same accent as the
        // underlines; for a 10-character text the span covers indices 8 to 10.
        SpannableString spannable = new SpannableString(tvLogin.getText());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4fc1c1")), tvLogin.getText().length() - 2,
                tvLogin.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLogin.setText(spannable);
        // The login link is made visible only when back is hidden, so the user still has a way
        // from registration to login.
        if (isHideBack) {
            llLogin.setVisibility(View.VISIBLE);
        }
        View tvProtocol = (View) this.findViewById(R.id.tv_protocol);
        ActivityUtils.setOnClickView(this, tvVerify, btnNext, llLogin,tvProtocol);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                // Checks run in order and stop at the first failure with a toast: blank, trimmed
                // length other than 11, not starting with "1", then VerifyUtils.isMobile. Only a
                // number that passes all four starts a request.
                String phonenum = edtPhone.getText().toString();
                if (StringUtils.isBlank(phonenum)) {
                    ActivityUtils.showToast(mContext, "请填写手机号");
                } else if (phonenum.trim().length() != 11) {
                    ActivityUtils.showToast(mContext, "请检查手机号位数");
                } else if (!phonenum.startsWith("1")) {
                    ActivityUtils.showToast(mContext, "手机号以1开头");
                } else if (!VerifyUtils.isMobile(phonenum)) {
                    ActivityUtils.showToast(mContext, "请输入正确的手机号");
                } else {
                    requestVerifyCode(phonenum);
                }
                break;
            case R.id.btn_next:
                next();
                break;
            case R.id.ll_login:
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                intent.putExtra(LoginActivity.KEY_HIDE_BACK, isHideBack);
                // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
                // activities above it are closed; finish() removes this screen in any case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_protocol:
                ActivityUtils.redirectActivity(mContext,RegisterProtocolActivity.class);
                break;
        }

    }

    /**
     * Server reply to the latest successful verify-code request. It stays null until one succeeds,
     * and next() will not continue while it is null.
     */
    VerifyCode curVerifyCode;
    int MAX_VERIFY_SECOND = 60;
    /**
     * Seconds left on the countdown; reset to MAX_VERIFY_SECOND each time a code is sent.
     */
    int curSecond = MAX_VERIFY_SECOND;

    static int FLAG_VERIFY_CODE = 1000;
    /**
     * Runs the resend countdown on the main thread: each FLAG_VERIFY_CODE message shows the
     * remaining seconds and schedules the next one a second later. Starting at 60, the button
     * reads 60秒 down to 1秒, and the tick that sees 0 enables it again, so it stays disabled for
     * about 60 seconds.
     */
    Handler mVerifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_VERIFY_CODE) {
                if (curSecond == 0) {
                    // 已经可以重新获取验证码
                    tvVerify.setText("重新获取");
                    tvVerify.setEnabled(true);
                    mVerifyHandler.removeMessages(FLAG_VERIFY_CODE);
                } else {
                    tvVerify.setText(curSecond + "秒");
                    mVerifyHandler.sendEmptyMessageDelayed(FLAG_VERIFY_CODE, 1000);
                }
                // Decrements on every tick, including the one that sees 0, so curSecond ends at -1
                // until the next successful send resets it.
                curSecond--;
            }
        }
    };

    private void requestVerifyCode(String phonenum) {
        InputMethodUtils.hide(this);
        show("验证码发送中...");
        RqVerifyCode rqVerify = new RqVerifyCode("/user/verifyCode");
        rqVerify.setPhoneNum(phonenum);
        rqVerify.setType("0");
        HttpRequest request = new HttpRequest<VerifyCode>(rqVerify, new OnHttpListener<VerifyCode>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hide();
                ActivityUtils.showErrorToast(mContext, error);
            }

            @Override
            public void onDecodeResponse(int isSuccess, String errmsg, int errCode, VerifyCode result) {
                hide();
                if (isSuccess == 1) {
                    curVerifyCode = result;
                    tvVerify.setEnabled(false);
                    // Pending ticks are cleared before curSecond is reset, so an earlier countdown
                    // cannot run alongside the new one and make the display drop two seconds per
                    // second.
                    mVerifyHandler.removeMessages(FLAG_VERIFY_CODE);
                    curSecond = MAX_VERIFY_SECOND;
                    mVerifyHandler.sendEmptyMessage(FLAG_VERIFY_CODE);
                } else {
                    // The server's message wins; the generic service error toast appears only when
                    // errmsg is blank.
                    if (StringUtils.isNotBlank(errmsg)) {
                        ActivityUtils.showToast(mContext, errmsg);
                    } else {
                        ActivityUtils.showServiceErrorToast(mContext);
                    }
                }
            }

            @Override
            public Type getType() {
                // An anonymous TypeToken subclass keeps the generic type, so the reply body can be
                // decoded as VerifyCode.
                return new TypeToken<VerifyCode>() {
                }.getType();
            }
        });

        NetworkHandler.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * Applies the phone rules the verify button uses, then requires a received code and a
     * 4-character entry equal to curVerifyCode.getVerifyCode(). No request is sent here, and this
     * screen stays on the back stack after the password step opens.
     */
    private void next() {
        InputMethodUtils.hide(this);
        String phonenum = edtPhone.getText().toString();
        if (StringUtils.isBlank(phonenum)) {
            ActivityUtils.showToast(mContext, "请填写手机号");
        } else if (phonenum.trim().length() != 11) {
            ActivityUtils.showToast(mContext, "请检查手机号位数");
        } else if (!phonenum.startsWith("1")) {
            ActivityUtils.showToast(mContext, "手机号以1开头");
        } else if (!VerifyUtils.isMobile(phonenum)) {
            ActivityUtils.showToast(mContext, "请输入正确的手机号");
        } else if (curVerifyCode == null) {
            ActivityUtils.showToast(mContext, "请点击获取验证码");
        } else {
            String verifyCode = edtVerifyCode.getText().toString();
            if (StringUtils.isBlank(verifyCode)) {
                ActivityUtils.showToast(mContext, "请填写验证码");
            } else if (verifyCode.trim().length() != 4) {
                ActivityUtils.showToast(mContext, "请填写4位数字验证码");
            } else if (!verifyCode.equals(curVerifyCode.getVerifyCode())) {
                ActivityUtils.showToast(mContext, "验证码输入不正确");
            } else {
                // The password is added later by RegisterPasswordActivity, which sends this
                // object; it travels as a serializable extra.
                RqRegister rqRegister = new RqRegister("/user/register");
                rqRegister.setPhoneNum(phonenum);
                rqRegister.setVerifyCode(verifyCode);
                Intent intent = new Intent();
                intent.setClass(mContext, RegisterPasswordActivity.class);
                intent.putExtra(RegisterPasswordActivity.KEY_HIDE_BACK, isHideBack);
                intent.putExtra(RegisterPasswordActivity.KEY_RQ_REGISTER, rqRegister);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens LoginActivity with CLEAR_TOP and the hide-back flag before the base back handling
     * runs.
     */
    @Override
    public void onBackClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        intent.putExtra(LoginActivity.KEY_HIDE_BACK, isHideBack);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackClick(v);
    }
}
