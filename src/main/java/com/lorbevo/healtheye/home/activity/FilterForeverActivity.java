/*
 * Screen showing the keep-resident instructions. onCreate inflates a guide layout into the
 * parent's content area and sets the title, then bindViews overwrites the layout's heading and
 * gives the setting button a ForeverSettingClickListener; onDestroy removes that listener again.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;

/**
 * 功能描述：长驻手机方法说明界面
 */
public class FilterForeverActivity extends DisplayParentActivity {
    /**
     * 设置按钮
     */
    private View settingButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as LastGuideFragment in FilterGuideActivity, which is why bindViews replaces
        // the text of tv_last_step.
        addContentLayout(R.layout.home_fragment_filter_guide2);
        setTitleText("常驻方法");
        bindViews();
    }

    /**
     * 初始化控件
     */
    private void bindViews(){
        TextView tv_last_step = (TextView) findViewById(R.id.tv_last_step);
        tv_last_step.setText("简单两步，确保运行更稳定");
        settingButton = findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(new ForeverSettingClickListener(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener drops the button's reference to a listener that was constructed
        // with this activity.
        settingButton.setOnClickListener(null);
    }
}
