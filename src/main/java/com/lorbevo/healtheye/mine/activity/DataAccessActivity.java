/*
 * Shows a permission explanation screen with a single settings button. The button's click handling
 * is delegated to DataAccessClickListener, which is given this activity.
 */
package com.lorbevo.healtheye.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;

public class DataAccessActivity extends DisplayParentActivity{
    //view
    private View settingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_data_access);
        setTitleText("开启权限");
        this.bindViews();
    }

    private void bindViews(){
        settingButton = (View) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(new DataAccessClickListener(this));
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The listener holds this activity, so it is detached once the activity is destroyed.
        settingButton.setOnClickListener(null);
    }

}
