/*
 * Collects feedback text and an optional contact from two fields. When the text is not blank, it
 * posts both together with the user id, device model, OS release and app version. The submit
 * button's listener is a FeedbackClickListener built with this activity, and the server response
 * goes to a FeedbackResponseListener.
 */
package com.lorbevo.healtheye.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqFeedback;

import org.apache.commons.lang.StringUtils;

public class FeedbackActivity extends DisplayParentActivity {
	
	private EditText etContent;
	private EditText etContact;
	private View btnSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentLayout(R.layout.mine_activity_feedback);
		setTitleText("反馈意见");
		bindViews();
	}
	
	private void bindViews() {
		etContent = (EditText) findViewById(R.id.edt_feedback);
		etContact = (EditText) findViewById(R.id.edt_contact);
		btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new FeedbackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the click listener on destroy, so the button no longer refers to the
		// FeedbackClickListener created for this activity.
		btnSubmit.setOnClickListener(null);
	}
	
	/**
	 * Both inputs are trimmed first, so whitespace-only content counts as blank and only shows a
	 * toast. The contact may be empty and is sent as it is. A loading indicator is shown before
	 * the request is queued.
	 */
	final void submitFeedback() {
		String content = etContent.getText().toString().trim();
		String contact = etContact.getText().toString().trim();

		if (StringUtils.isBlank(content)) {
			ActivityUtils.showToast(context, "请输入您要反馈的内容");
		} else {
			UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();
			
			RqFeedback rqFeedback = new RqFeedback();
			rqFeedback.setId(userInfo.getId());
			rqFeedback.setMsg(content);
			rqFeedback.setContact(contact);
			rqFeedback.setPhoneModel(Build.MODEL.trim());
			rqFeedback.setRom("android " + Build.VERSION.RELEASE);
			rqFeedback.setAppVersion(ActivityUtils.getVersion(this));
			
			showLoading("提交中...");
			PostRequest request = new PostRequest<RqFeedback>(rqFeedback, new FeedbackResponseListener(this, context));
			NetworkHandler.getInstance(appContext).addToRequestQueue(request);
		}
	}
}
