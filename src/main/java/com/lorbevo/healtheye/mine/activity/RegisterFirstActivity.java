/*
 * Collects a phone number, requests a verification code for it, and checks the typed code against
 * the one held in verifyCode before opening RegisterSecondActivity. requestVerifyCode clears
 * verifyCode and records verifyPhone before the request is queued. goToNextStep therefore refuses
 * to advance until verifyCode is non-null again and the phone field still matches the number the
 * code was requested for. The off_login flag is passed on unchanged. A RESULT_OK from the next
 * step is passed back to this screen's caller before it finishes.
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
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.model.RqVerifyCode;
import com.lorbevo.healtheye.home.model.VerifyCode;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own click listener, so one onClick dispatches by view id for the code button, the
 * next button and the agreement link.
 */
public class RegisterFirstActivity extends DisplayParentActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText verifyInput;
    TextView verifyButton;
    private View nextButton;
    private TextView protocolText;

    int totalCountdown = 60; // 60秒
    int remainingCountdown = totalCountdown; // 剩余的秒数
    /**
     * Message what-code for the countdown; onDestroy removes pending messages with this code.
     */
    static int countdownMessage = 1000;
    /**
     * Created per instance with this activity. onDestroy sets it to null after clearing messages,
     * so nothing may post to it after destroy.
     */
    Handler handler = new RegisterFirstHandler(this);

    /**
     * The code obtained for verifyPhone, which goToNextStep compares with the typed code.
     * requestVerifyCode resets it to null, and next-step navigation is blocked until it is set
     * again.
     */
    VerifyCode verifyCode;
    String verifyPhone;

    /**
     * Read from the launching intent's off_login extra, false when the extra is absent, and
     * forwarded unchanged to RegisterSecondActivity.
     */
    private boolean offLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_register_first);
        setTitleText("注册");

        Intent intent = getIntent();
        if (null != intent) {
            offLogin = intent.getBooleanExtra("off_login", false);
        }

        bindViews();
    }

    /**
     * Must run after addContentLayout, since the view lookups need the inflated layout.
     */
    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        verifyInput = (EditText) findViewById(R.id.edt_verify);
        verifyButton = (TextView) findViewById(R.id.tv_verify);
        nextButton = findViewById(R.id.btn_next);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        // 设置监听
        ActivityUtils.setOnClickView(this, verifyButton, nextButton, protocolText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除监听
        verifyButton.setOnClickListener(null);
        nextButton.setOnClickListener(null);

        // Drops any pending countdown message before the handler reference is released, so none is
        // delivered after destroy.
        handler.removeMessages(countdownMessage);
        handler = null;
    }

    @Override
    public void onClick(View v) {
        String phoneNum;

        switch (v.getId()) {
            case R.id.tv_verify:
                // The checks run in order and stop at the first failure. For example,
                // "23456789012" has 11 digits but fails the starts-with-1 check. goToNextStep
                // repeats the same chain.
                phoneNum = phoneInput.getText().toString();
                if (StringUtils.isBlank(phoneNum)) {
                    ActivityUtils.showToast(context, "请填写手机号");
                } else if (phoneNum.trim().length() != 11) {
                    ActivityUtils.showToast(context, "请检查手机号位数");
                } else if (!phoneNum.startsWith("1")) {
                    ActivityUtils.showToast(context, "手机号以1开头");
                } else if (!VerifyUtils.isMobile(phoneNum)) {
                    ActivityUtils.showToast(context, "请输入正确的手机号");
                } else {
                    requestVerifyCode(phoneNum);
                }
                break;

            case R.id.btn_next:
                goToNextStep();
                break;

            case R.id.tv_protocol:
                Intent intent = new Intent();
                intent.setClass(context, CustomWebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("netUrl", "http://www.company.example/front/article/4256.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Reached only after onClick's phone checks pass. verifyCode is cleared and verifyPhone
     * recorded before queuing, so a code from an earlier request cannot pass goToNextStep until a
     * new value is set.
     */
    private void requestVerifyCode(String phoneNum) {
        InputMethodUtils.hide(this);

        showLoading("验证码发送中...");

        RqVerifyCode rq = new RqVerifyCode();
        rq.setPhoneNum(phoneNum);
        verifyCode = null;
        verifyPhone = phoneNum;
        rq.setType("0");
        PostRequest request = new PostRequest(
                rq,
                new VerifyCodeListener(this, context)
        );

        // Queued on the shared NetworkHandler instance, obtained with the application context.
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }

    private void goToNextStep() {
        InputMethodUtils.hide(this);

        String phoneNum = phoneInput.getText().toString();
        if (StringUtils.isBlank(phoneNum)) {
            ActivityUtils.showToast(context, "请填写手机号");
        } else if (phoneNum.trim().length() != 11) {
            ActivityUtils.showToast(context, "请检查手机号位数");
        } else if (!phoneNum.startsWith("1")) {
            ActivityUtils.showToast(context, "手机号以1开头");
        } else if (!VerifyUtils.isMobile(phoneNum)) {
            ActivityUtils.showToast(context, "请输入正确的手机号");
        } else if (verifyCode == null || !phoneNum.equals(verifyPhone)) {
            ActivityUtils.showToast(context, "请点击获取验证码");
        } else {
            String verify = verifyInput.getText().toString();
            if (StringUtils.isBlank(verify)) {
                ActivityUtils.showToast(context, "请填写验证码");
            } else if (verify.trim().length() != 4) {
                ActivityUtils.showToast(context, "请填写4位数字验证码");
            } else if (!verify.equals(verifyCode.getVerifyCode())) {
                ActivityUtils.showToast(context, "验证码输入不正确");
            } else {
                // Only the phone number and type are set here; RegisterSecondActivity adds the
                // password.
                RqRegister request = new RqRegister();
                request.setPhoneNum(phoneNum);
                request.setType("1");

                Intent intent = new Intent();
                intent.setClass(context, RegisterSecondActivity.class);
                intent.putExtra("RqRegister", request);
                intent.putExtra("off_login", offLogin);
                // Request code 0 lets onActivityResult recognise the result of this launch.
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful later step is passed on to this screen's own caller, and this step closes
        // too, so the user does not land back on it.
        if (resultCode == RESULT_OK && 0 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
