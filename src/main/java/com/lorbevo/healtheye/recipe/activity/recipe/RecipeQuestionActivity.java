/*
 * Collects a free-text question and sends it to the server as a feedback request. After the layout
 * is in place, bindViews finds the input and gives the submit button a click listener built with
 * this activity. submitQuestion reads the input, fills an RqFeedback with the user id, device
 * model, OS release, app version and the launching entrance, shows a loading indicator and queues
 * a POST request. The response listener gets both the activity and its context.
 */
package com.lorbevo.healtheye.recipe.activity.recipe;

import android.content.Intent;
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

/**
 * 我要提问
 *
 */
public class RecipeQuestionActivity extends DisplayParentActivity {

    private EditText questionInput;

    private View submitButton;

    /**
     * Read from the "entrance" extra; it stays null when the intent lacks it and is sent
     * unchanged. The winter training screen passes its title here.
     */
    private String entrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before bindViews looks up the input and the
        // submit button, or findViewById returns null.
        addContentLayout(R.layout.recipe_activity_question);
        setTitleText("我要提问");
        Intent intent = getIntent();
        if (intent != null) {
            entrance = intent.getStringExtra("entrance");
        }
        bindViews();
    }

    private void bindViews() {
        questionInput = (EditText) findViewById(R.id.edt_feedback);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the listener here means the button no longer holds the listener, which holds
        // this activity.
        submitButton.setOnClickListener(null);
    }

    /**
     * Input is trimmed before the check, so whitespace-only text is treated as blank: a toast is
     * shown and no request is sent.
     */
    final void submitQuestion() {
        String feedback = questionInput.getText().toString().trim();
        if (StringUtils.isBlank(feedback)) {
            ActivityUtils.showToast(context, "请输入想要了解的问题和意见");
        } else {
            // The user id comes from the stored UserInfo and is sent as-is, even if it is empty.
            UserInfo user = AppPreferences.getInstance(appContext).getUserInfo();
            RqFeedback info = new RqFeedback();
            info.setId(user.getId());
            info.setMsg(feedback);
            info.setPhoneModel(Build.MODEL.trim());
            info.setRom("android " + Build.VERSION.RELEASE);
            info.setAppVersion(ActivityUtils.getVersion(this));
            info.setEntrance(entrance);
            // The loading indicator appears before the request is queued, so it shows for the
            // whole network round trip.
            showLoading("提交中...");
            PostRequest request = new PostRequest<>(info, new FeedbackResponseListener(this, context));
            NetworkHandler.getInstance(appContext).addToRequestQueue(request);
        }
    }
}
