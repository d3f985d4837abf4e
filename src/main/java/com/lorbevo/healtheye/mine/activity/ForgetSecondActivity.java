/*
 * Handles the final step of password recovery. It reads the RqModify that ForgetFirstActivity
 * passed under the key "RqModify" and reuses the registration layout with the button relabeled. On
 * click, it posts that request with the new password to a ModifyPasswordResponseListener. Views
 * are bound only when an intent is present.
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
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;

import org.apache.commons.lang.StringUtils;

public class ForgetSecondActivity extends DisplayParentActivity implements View.OnClickListener {

	private EditText etPassword;
	private Button btnNext;
	
	private RqModify modifyRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_register_second);
		setTitleText("忘记密码");
		Intent intent = getIntent();
		if(intent != null){
			modifyRequest = (RqModify) intent.getSerializableExtra("RqModify");
			bindViews();
		}
	}
	
	private void bindViews() {
		etPassword = (EditText) findViewById(R.id.edt_password);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setText("完 成");
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		btnNext.setOnClickListener(null);
	}
	
	@Override
	public void onClick(View v) {
		submitPassword();
	}
	
	private void submitPassword() {
		//最后一步：修改密码
		//这步的作用在于，检查密码输入的正确性
		InputMethodUtils.hide(this);
		String pwd = etPassword.getText().toString();

		// Blank input and passwords shorter than 6 characters only show a toast. Otherwise the
		// password is set on the RqModify that already carries the phone number from the first
		// step, a loading indicator is shown and the request is queued.
		if (StringUtils.isBlank(pwd))
			ActivityUtils.showToast(context, "请填写密码");
		else if (pwd.length() < 6)
			ActivityUtils.showToast(context, "请输入至少6位密码");
		else {
			// 修改密码
			modifyRequest.setPassword(pwd);
			showLoading("提交中...");
			PostRequest request = new PostRequest<RqModify>(modifyRequest, new ModifyPasswordResponseListener(this, context));
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}
	
}
