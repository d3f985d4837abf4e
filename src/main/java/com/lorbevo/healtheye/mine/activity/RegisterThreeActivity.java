/*
 * Profile step after registration. Gender, age and myopia choices are written into an RqRegister
 * as the user taps. On confirm, they are copied into an RqModify keyed by the stored user's id and
 * posted. bindViews replays clicks so the screen and the request start in the same state: a gender
 * icon selected and no myopia. The age and myopia dialogs receive listeners holding this activity.
 * Back goes to MainActivity.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.home.activity.MainActivity;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.mine.model.RqRegister;
import com.lorbevo.healtheye.mine.view.AgeSelectDialog;
import com.lorbevo.healtheye.mine.view.MyopiaSelectDialog;

import org.apache.commons.lang.StringUtils;

public class RegisterThreeActivity extends DisplayParentActivity implements View.OnClickListener {

    RqRegister registerRequest;
    boolean offLogin;

    private ImageView maleIcon;
    private ImageView femaleIcon;
    private View agePanel;
    TextView ageText;
    private ImageView myopiaIcon;
    private ImageView unmyopiaIcon;
    private TextView myopiaTitle;
    TextView myopiaText;
    private TextView unmyopiaTitle;
    private View okButton;
    private View myopiaPanel;
    private View unmyopiaPanel;

    /**
     * Myopia range bounds in steps of 25. The default 8 gives 8 * 25 = 200, so the first tap on
     * the myopia panel records "200-200".
     */
    int myopiaMin = 8;
    int myopiaMax = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_register_three);
        setTitleText("填写资料");

        Intent intent = getIntent();
        if (null != intent) {
            registerRequest = (RqRegister) intent.getSerializableExtra("RqRegister");
            if (registerRequest == null) registerRequest = new RqRegister(); // 资料页各项都写入请求
            offLogin = intent.getBooleanExtra("off_login", false);

            bindViews();
        }
    }

    private void bindViews() {
        maleIcon = (ImageView) findViewById(R.id.img_nan);
        femaleIcon = (ImageView) findViewById(R.id.img_nv);
        agePanel = findViewById(R.id.panel_age);
        ageText = (TextView) findViewById(R.id.tv_age);
        myopiaTitle = (TextView) findViewById(R.id.tv_myopia_title);
        myopiaText = (TextView) findViewById(R.id.tv_myopia);
        unmyopiaTitle = (TextView) findViewById(R.id.tv_unmyopia_title);
        myopiaIcon = (ImageView) findViewById(R.id.img_myopia);
        unmyopiaIcon = (ImageView) findViewById(R.id.img_unmyopia);
        myopiaPanel = findViewById(R.id.panel_myopia);
        unmyopiaPanel = findViewById(R.id.panel_unmyopia);
        okButton = findViewById(R.id.btn_ok);

        // 设置监听
        ActivityUtils.setOnClickView(this, maleIcon, femaleIcon, agePanel,  myopiaPanel, unmyopiaPanel, okButton);

        // Replays a click on the matching icon, so the UI selection and the request's gender are
        // set together. Gender "2" selects female; anything else, including null, selects male.
        if (null != registerRequest) {
            String gender = registerRequest.getGender();
            if("2".equals(gender)) {
                femaleIcon.performClick();
            } else {
                maleIcon.performClick();
            }
        } else {
            // 默认选择男生
            maleIcon.performClick();
        }

        // 默认选无近视
        unmyopiaPanel.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除监听
        maleIcon.setOnClickListener(null);
        femaleIcon.setOnClickListener(null);
        agePanel.setOnClickListener(null);
        myopiaPanel.setOnClickListener(null);
        unmyopiaPanel.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_nan:
                maleIcon.setSelected(true);
                femaleIcon.setSelected(false);
                // Gender is stored as "1" for male and "2" for female, matching the check in
                // bindViews.
                registerRequest.setGender("1");
                break;

            case R.id.img_nv:
                maleIcon.setSelected(false);
                femaleIcon.setSelected(true);
                registerRequest.setGender("2");
                break;

            case R.id.panel_age:
                // The dialog starts at the age already held in the request. Its OK listener
                // receives this activity, and cancel has no listener.
                new AgeSelectDialog.AgeSelectDialogBuilder(context)
                        .setInitialAge(registerRequest.getAge())
                        .setCancelButton("取消", null)
                        .setOkButton("确定", new AgeConfirmListener(RegisterThreeActivity.this))
                        .show();
                break;

            case R.id.panel_myopia:
                myopiaIcon.setSelected(true);
                unmyopiaIcon.setSelected(false);
                myopiaTitle.setTextColor(Color.WHITE);
                unmyopiaTitle.setTextColor(0x80ffffff);
                // Records the current range before the dialog opens, so the request holds a value
                // even if the dialog is cancelled. For example, min 4 and max 12 give "100-300".
                registerRequest.setMyopia(myopiaMin * 25 + "-" + myopiaMax * 25);

                // The builder itself is handed to the OK listener together with this activity.
                MyopiaSelectDialog.MyopiaSelectDialogBuilder builder = new MyopiaSelectDialog.MyopiaSelectDialogBuilder(context);
                builder.setCancelButton("取消", null)
                        .setOkButton("确定", new MyopiaConfirmListener2(this, builder))
                        .setLeftValue(myopiaMin)
                        .setRightValue(myopiaMax)
                        .show();
                break;

            case R.id.panel_unmyopia:
                myopiaIcon.setSelected(false);
                unmyopiaIcon.setSelected(true);
                myopiaTitle.setTextColor(0x80ffffff);
                unmyopiaTitle.setTextColor(Color.WHITE);
                // An empty string marks no myopia in the request.
                registerRequest.setMyopia("");
                break;

            case R.id.btn_ok:
                submitProfile();
                break;
        }
    }

    private void submitProfile() {
        if (null != registerRequest) {
            // An age of zero or less counts as not yet chosen and blocks submission.
            if (registerRequest.getAge() <= 0) {
                ActivityUtils.showToast(context, "请输入您的年龄");
            } else {
                // The id comes from the stored UserInfo. When it is blank, nothing is sent and no
                // toast is shown.
                UserInfo userInfo = AppPreferences.getInstance(appContext).getUserInfo();

                RqModify request = new RqModify();
                request.setId(userInfo.getId());

                if(!StringUtils.isBlank(request.getId())) {
                    showLoading("资料提交中...");

                    // Only age, gender and myopia are copied from the register request.
                    request.setAge(registerRequest.getAge());
                    request.setGender(registerRequest.getGender());
                    request.setMyopia(registerRequest.getMyopia());

                    PostRequest modifyRequest = new PostRequest(request, new ProfileUpdateListener(this, context));
                    NetworkHandler.getInstance(appContext).addToRequestQueue(modifyRequest);
                }
            }

        }
    }

    /**
     * Runs the base back handling first, then redirects to MainActivity through ActivityUtils.
     */
    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);

        ActivityUtils.redirectActivityAndFinish(context, MainActivity.class);
    }
}
