/*
 * Final registration step: reads the RqRegister built by the previous screen, adds the password
 * the user types and sends it, with this activity as its own HTTP listener. A successful reply
 * stores the phone number as the saved login username and replaces this screen with MainActivity.
 * A failure only shows a toast, so the user can retry.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.base.http.HttpRequest.OnHttpListener;
import com.lorbevo.healtheye.home.model.LoginInfo;
import com.lorbevo.healtheye.home.model.RqRegister;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @Description : 注册-》密码
 * 
 */
public class RegisterPasswordActivity extends CriBaseActivity implements OnClickListener,
        OnHttpListener<Object> {

    /**
     * 注册
     */
    private RqRegister rqRegister;

    public static String KEY_RQ_REGISTER = "key_rq_register";

    public static String KEY_HIDE_BACK = "key_hide_back";

    /**
     * 是否隐藏了返回
     */
    private boolean isHideBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_register_password);
        setTitle("注册");
        Intent intent = this.getIntent();
        if (intent != null) {
            // Extras are read before setupView; rqRegister arrives already holding the phone
            // number and verify code from RegisterActivity.
            rqRegister = (RqRegister) intent.getSerializableExtra(KEY_RQ_REGISTER);
            isHideBack = intent.getBooleanExtra(KEY_HIDE_BACK, false);
            setupView();
        }
    }

    private EditText edtPassword;

    View passwordUnderline;

    private void setupView() {
        edtPassword = (EditText) this.findViewById(R.id.edt_password);
        View btnOk = this.findViewById(R.id.btn_ok);
        passwordUnderline = (View) this.findViewById(R.id.v1);
        // Highlights the underline with the accent value while the field has focus and returns it
        // to the neutral value when focus leaves.
        edtPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordUnderline.setBackgroundColor(0xff4fc1c1);
                } else {
                    passwordUnderline.setBackgroundColor(0xffe6e8e9);
                }

            }
        });
        ActivityUtils.setOnClickView(this, btnOk);
    }

    /**
     * Only btnOk is registered for clicks, so any click here is a submit.
     */
    @Override
    public void onClick(View v) {
        submit();
    }

    /**
     * Rejects a blank password or one shorter than 6 characters. Length counts spaces, so "  abcd
     * " passes with 8. A valid password is written into rqRegister, which is then sent with this
     * activity as listener.
     */
    private void submit() {
        InputMethodUtils.hide(this);
        String password = edtPassword.getText().toString();
        if (StringUtils.isBlank(password)) {
            ActivityUtils.showToast(mContext, "请填写密码");
        } else if (password.length() < 6) {
            ActivityUtils.showToast(mContext, "请输入至少6位密码");
        } else {
            show("注册中...");
            rqRegister.setPassword(password);
            HttpRequest request = new HttpRequest<Object>(rqRegister, this);
            NetworkHandler.getInstance(mContext).addToRequestQueue(request);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        hide();
        ActivityUtils.showErrorToast(mContext, error);
    }

    /**
     * Returns null, so no reply body type is supplied; onDecodeResponse reads only the success
     * flag and message.
     */
    @Override
    public Type getType() {
        return null;
    }

    @Override
    public void onDecodeResponse(int isSuccess, String errmsg, int errCode,
            Object result) {
        hide();
        if (isSuccess == 1) {
            ActivityUtils.showToast(mContext, "注册成功");
            // Only the username in the stored LoginInfo changes; the rest is written back as it
            // was read, and redirectActivityAndFinish removes this screen.
            AppPreferences app = AppPreferences.getInstance(mContext);
            LoginInfo loginInfo = app.getLoginInfo();
            loginInfo.setUsername(rqRegister.getPhoneNum());
            app.setLoginInfo(loginInfo);
            ActivityUtils.redirectActivityAndFinish(mContext, MainActivity.class);
        } else {
            if (StringUtils.isNotBlank(errmsg)) {
                ActivityUtils.showToast(mContext, errmsg);
            } else {
                ActivityUtils.showServiceErrorToast(mContext);
            }
        }

    }

}
