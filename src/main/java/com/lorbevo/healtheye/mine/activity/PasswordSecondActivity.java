/*
 * Second step of changing the password. The RqModify built by the first step is read from the
 * intent, and on OK it is posted with the new password and the stored user id, with the response
 * going to PasswordSubmitCallback.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.InputMethodUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;

import org.apache.commons.lang.StringUtils;

public class PasswordSecondActivity extends DisplayParentActivity implements View.OnClickListener {
	private EditText passwordEdit;
	private Button okButton;
	private RqModify modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_password_second);
		setTitleText("修改密码");
		Intent i = getIntent();
		// bindViews runs only when there is an intent to read the RqModify from.
		if (i != null) {
			modify = (RqModify)i.getSerializableExtra("RqModify");
			bindViews();
		}
	}

	private void bindViews() {
		passwordEdit = (EditText)findViewById(R.id.edt_password);
		okButton = (Button)findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		okButton.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		submitPassword();
	}

	private void submitPassword() {
		InputMethodUtils.hide(this);
		String password = passwordEdit.getText().toString();
		if (StringUtils.isBlank(password)) {
			ActivityUtils.showToast(context, "请填写密码");
		} else if (password.length() < 6){
			ActivityUtils.showToast(context, "请输入至少6位密码");
		} else {
			modify.setPassword(password);
			AppPreferences as = AppPreferences.getInstance(appContext);
			UserInfo user = as.getUserInfo();
			modify.setId(user.getId());
			// The phone number carried over from the first step is cleared, so the request
			// identifies the user by id alone, together with the new password.
			modify.setPhoneNum(null);
			showLoading("提交中...");
			PostRequest request = new PostRequest<>(modify, new PasswordSubmitCallback(this,context) );
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}

}
