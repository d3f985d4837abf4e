/*
 * Permission guide screen. onCreate inflates its layout into the fragment host's content area,
 * sets the title and gives the setting button a PermissionGuideClickListener built with this
 * activity; onDestroy removes that listener again.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Bundle;
import android.view.View;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayFragmentActivity;

/**
 * 功能描述：权限开启引导界面
 */
public class FloatWindowActivity extends DisplayFragmentActivity {
    /**
     * 设置按钮
     */
    private View settingButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.home_activity_float_window);
        setTitleText("权限开启引导");
        initViews();
    }
    private void initViews(){
        settingButton = findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(new PermissionGuideClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingButton.setOnClickListener(null);
    }
}
