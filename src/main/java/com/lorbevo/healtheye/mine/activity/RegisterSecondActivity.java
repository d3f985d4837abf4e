/*
 * Second registration step: takes the RqRegister built by the first step, adds the password the
 * user types, and posts it through the shared network queue with a RegisterListener bound to this
 * activity. A RESULT_OK for request code 0 is forwarded to this screen's caller and closes this
 * screen, so success further along the flow unwinds the earlier steps too.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqRegister;

import org.apache.commons.lang.StringUtils;

public class RegisterSecondActivity extends DisplayParentActivity implements View.OnClickListener {

    /**
     * Received from the first step. submitRegistration sets the password on this same object and
     * posts it.
     */
    RqRegister registerRequest;
    boolean offLogin;

    private EditText passwordInput;
    private View nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_register_second);
        setTitleText("注册");

        Intent intent = getIntent();
        // Views and the click listener are set up only inside this check.
        if (null != intent) {
            registerRequest = (RqRegister) intent.getSerializableExtra("RqRegister");
            offLogin = intent.getBooleanExtra("off_login", false);

            bindViews();
        }
    }

    private void bindViews() {
        passwordInput = (EditText) findViewById(R.id.edt_password);
        nextButton = findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the listener so the button keeps no reference to the destroyed activity.
        nextButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // Only the next button is registered, so every click here is a submit.
        submitRegistration();
    }

    private void submitRegistration() {
        InputMethodUtils.hide(this);

        String password = passwordInput.getText().toString();
        // Blank input is rejected first. After that, any password of six or more characters,
        // spaces included, is accepted; for example, "abc12" is refused and "abc123" passes.
        if (StringUtils.isBlank(password)) {
            ActivityUtils.showToast(context, "请填写密码");
        } else if (password.length() < 6) {
            ActivityUtils.showToast(context, "请输入至少6位密码");
        } else {
            registerRequest.setPassword(password);

            showLoading("注册中...");

            PostRequest request = new PostRequest(
                    registerRequest,
                    new RegisterListener(this, context)
            );

            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && 0 == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
