/*
 * Feedback form that rejects blank feedback, builds an RqFeedback holding the message, the contact
 * text and the user id, and sends it through the shared NetworkHandler request queue. A progress
 * indicator is shown before sending and hidden in both the error and the decoded callbacks. Status
 * 1 shows a success toast and closes the screen. Any other status shows the server message, or a
 * generic service error when that message is blank. Focus changes recolor two underline views so
 * the active field is highlighted.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.android.volley.VolleyError;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.http.HttpRequest;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.home.model.RqFeedback;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

public class UserFeedbackActivity extends CriBaseActivity implements
		View.OnClickListener {

	private EditText et_feedback;
	private EditText et_contact;
	View feedbackLine;
	View contactLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户反馈");
		addContentView(R.layout.activity_user_feedback);
		setupView();

	}

	public void setupView() {
		View btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		feedbackLine = findViewById(R.id.v1);
		contactLine = findViewById(R.id.v2);
		// hasFocus is ignored. Any focus change on the contact field highlights its underline and
		// greys the feedback underline. The feedback field below does the mirror image.
		et_contact.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                contactLine.setBackgroundColor(0xff4fc1c1);
                feedbackLine.setBackgroundColor(0xffb9bcbe);
            }
        });
		et_feedback.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                feedbackLine.setBackgroundColor(0xff4fc1c1);
                contactLine.setBackgroundColor(0xffb9bcbe);
            }
        });
		
		
	}

	/**
	 * Only the feedback text is required, and the contact text is sent even when empty.
	 */
	public void submit() {
		RqFeedback rq = new RqFeedback("/user/feedback");
		String feedback = et_feedback.getText().toString();
		String contact = et_contact.getText().toString();
		if (StringUtils.isBlank(feedback)) {
			ActivityUtils.showToast(mContext, "请输入您要反馈的内容");
		} else {
			AppPreferences settings = AppPreferences.getInstance(mContext);
			// Login is judged by the is_login preference, not by the user id. When that flag is
			// false, an empty string is sent as the user id.
			boolean is_login = settings.getBoolean("is_login", false);
			if (is_login) {
				UserInfo user = settings.getUserInfo();
				rq.setUserId(user.getId());
			} else {
				rq.setUserId("");
			}

			rq.setMsg(feedback);
			rq.setContact(contact);
			// hide runs first in both callbacks, so the indicator is cleared on success, on
			// failure and on error.
			show("提交中...");
			HttpRequest<Object> request = new HttpRequest<Object>(rq,
					new HttpRequest.OnHttpListener<Object>() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hide();
							ActivityUtils.showErrorToast(mContext, error);
						}

						@Override
						public void onDecodeResponse(int status, String msg,
								int code, Object t) {
							hide();
							if (status == 1) {
								ActivityUtils.showToast(mContext, "反馈已提交");
								finish();
							} else {
								if (StringUtils.isNotBlank(msg)) {
									ActivityUtils.showToast(mContext, msg);
								} else {
									ActivityUtils.showServiceErrorToast(mContext);
								}
							}

						}

						@Override
						public Type getType() {
							return null;
						}
					});

			NetworkHandler.getInstance(mContext).addToRequestQueue(request);
		}

	}

    /**
     * Only btn_submit is registered with this listener, so every click records the submit event
     * and then submits.
     */
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext, "btn_user_feedback_submit");
        submit();
    }
}
