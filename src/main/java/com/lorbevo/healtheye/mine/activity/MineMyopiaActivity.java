/*
 * Lets the user choose between myopia and no myopia, set a degree for each eye and submit the
 * choice. bindViews builds a 完 成 action-bar button and parses the stored "left-right" myopia
 * string into 25-degree step indices. It then simulates a tap on the matching panel. Taps on the
 * two panels keep the checkboxes and modifyRequest's myopia value in step: the myopia panel writes
 * "left-right" from the indices and opens MyopiaSelectDialog, and the other writes an empty
 * string. submitMyopia posts modifyRequest, whose user id was set in bindViews.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.network.NetworkHandler;
import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.UserInfo;
import com.lorbevo.healtheye.common.network.PostRequest;
import com.lorbevo.healtheye.mine.model.RqModify;
import com.lorbevo.healtheye.mine.view.MyopiaSelectDialog;

import org.apache.commons.lang.StringUtils;

/**
 * 设置用户近视度数
 */
public class MineMyopiaActivity extends DisplayParentActivity implements
        View.OnClickListener {

    private View panelMyopia; // 近视面板
    private View panelUnmyopia; // 无近视面板
    private CheckBox myopiaCheckBox; // 近视
    private CheckBox unmyopiaCheckBox; // 无近视
    TextView myopiaText; // 显示视度状态

    private TextView doneButton;

    /**
     * The shown degree is index × 25: the default 8 means 200 degrees, and a stored 310 becomes
     * index 12 by integer division.
     */
    int leftDiopterIndex = 8; // 左眼度数档位（每档25度）
    int rightDiopterIndex = 8; // 右眼度数档位（每档25度）

    /**
     * A single request object is reused: each panel tap rewrites its myopia field, and
     * submitMyopia sends it as it stands.
     */
    RqModify modifyRequest = new RqModify(); // 修改用户信息请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_myopia);

        setTitleText("近视");

        bindViews();
    }

    private void bindViews() {
        // Built in code and added to the action bar, with 4dp side padding and a 6dp right margin
        // converted to pixels.
        doneButton = new TextView(this);
        doneButton.setText("完 成");
        ColorStateList selector = getResources().getColorStateList(
                R.color.cm_selector_txt_white);
        doneButton.setTextColor(selector);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        int padding = (int) DimenUtils.dip2px(context, 4);
        doneButton.setPadding(padding, 0, padding, 0);
        params.rightMargin = (int) DimenUtils.dip2px(context, 6);
        doneButton.setLayoutParams(params);
        addActionBar(doneButton);

        doneButton.setOnClickListener(new MyopiaDoneListener(this));

        panelMyopia = findViewById(R.id.panel_myopia);
        panelUnmyopia = findViewById(R.id.panel_unmyopia);
        myopiaText = (TextView) findViewById(R.id.tv_myopia);
        myopiaCheckBox = (CheckBox) findViewById(R.id.chb_myopia);
        unmyopiaCheckBox = (CheckBox) findViewById(R.id.chb_unmyopia);

        ActivityUtils.setOnClickView(this, panelMyopia, panelUnmyopia);

        // 显示当前视度信息
        AppPreferences appSession = AppPreferences
                .getInstance(appContext);
        UserInfo userInfo = appSession.getUserInfo();
        modifyRequest.setId(userInfo.getId());
        // A blank value or a bare "-" counts as no myopia; the text still shows the default 200
        // degrees per eye.
        if (StringUtils.isBlank(userInfo.getMyopia()) || "-".equals(userInfo.getMyopia())) {
            myopiaText.setText("左眼:" + (leftDiopterIndex * 25) + "度 右眼:"
                    + (rightDiopterIndex * 25) + "度");
            // performClick runs onClick, so this also sets the checkboxes and clears the request's
            // myopia value.
            panelUnmyopia.performClick();
        } else {
            // For example, "300-275" gives indices 12 and 11. A value without "-" yields one part
            // and selects neither panel.
            String[] array = userInfo.getMyopia().split("-");
            if (null != array && array.length >= 2) {
                try {
                    int lefty = 0;
                    // A blank side keeps its current index but shows 0 in the text.
                    if (StringUtils.isNotBlank(array[0])) {
                        lefty = Integer.parseInt(array[0]);
                        leftDiopterIndex = lefty / 25;
                    }
                    int righty = 0;
                    if (StringUtils.isNotBlank(array[1])) {
                        righty = Integer.parseInt(array[1]);
                        rightDiopterIndex = righty / 25;
                    }
                    myopiaText.setText("左眼:" + lefty + "度 右眼:" + righty + "度");
                } catch (Exception e) {
                    myopiaText.setText("左眼:" + (leftDiopterIndex * 25) + "度 右眼:"
                            + (rightDiopterIndex * 25) + "度");
                }
                // Through selectMyopia, this also opens the degree dialog as soon as the screen is
                // built.
                panelMyopia.performClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panelMyopia.setOnClickListener(null);
        panelUnmyopia.setOnClickListener(null);
        doneButton.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panel_myopia:
                selectMyopia();
                break;
            case R.id.panel_unmyopia:
                selectNoMyopia();
                break;
        }
    }

    private void selectMyopia() {
        myopiaCheckBox.setChecked(true);
        unmyopiaCheckBox.setChecked(false);

        // The value is written before the dialog opens, so cancelling leaves the current indices
        // in the request.
        modifyRequest.setMyopia((leftDiopterIndex * 25) + "-"
                + (rightDiopterIndex * 25));

        MyopiaSelectDialog.MyopiaSelectDialogBuilder builder = new MyopiaSelectDialog.MyopiaSelectDialogBuilder(
                context);
        // The dialog starts at the current indices; MyopiaConfirmListener receives both this
        // activity and the builder.
        builder.setCancelButton("取消", null)
                .setOkButton("确定", new MyopiaConfirmListener(this, builder)).setLeftValue(leftDiopterIndex).setRightValue(rightDiopterIndex)
                .show();
    }

    private void selectNoMyopia() {
        myopiaCheckBox.setChecked(false);
        unmyopiaCheckBox.setChecked(true);

        modifyRequest.setMyopia("");
    }

    /**
     * 提交近视用户信息<br>
     */
    final void submitMyopia() {
        showLoading("提交中...");

        PostRequest request = new PostRequest<>(
                modifyRequest, new MyopiaSubmitListener(this, context));
        NetworkHandler.getInstance(appContext).addToRequestQueue(request);
    }
}
