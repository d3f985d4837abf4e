/*
 * Shows the installed app version and compares it with the update record kept in AppPreferences.
 * The version panel is enabled only when a newer, downloadable update is stored, and tapping it
 * opens that update's address in an outside viewer. The feedback panel opens FeedbackActivity.
 * Both panels send their clicks to this activity's onClick, and onDestroy detaches them again.
 */
package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.home.model.AppUpdate;

import org.apache.commons.lang.StringUtils;

public class AboutUsActivity extends DisplayParentActivity implements View.OnClickListener {
    //view
    private View versionPanel;
    private View feedbackPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.mine_activity_about_us);
        setTitleText("关于眼蜜");
        this.bindViews();
    }

    private void bindViews(){
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        TextView panelVersion = (TextView) findViewById(R.id.tv_panel_version);
        TextView latestVersion = (TextView) findViewById(R.id.tv_latest_version);
        versionPanel = (View) findViewById(R.id.panel_version);
        feedbackPanel = (View) findViewById(R.id.panel_feedback);
        ActivityUtils.setOnClickView(this,versionPanel,feedbackPanel);
        // The stored update record can be null, for example when no update check has saved one
        // yet; the null check below handles that.
        AppUpdate appUpdate = AppPreferences.getInstance(appContext).getAppUpdate();
        int versionCode = ActivityUtils.getVersionCode(this);
        String version = "版本" + ActivityUtils.getVersion(this);
        versionText.setText(version);
        panelVersion.setText(version);
        // Both a higher version code and a non-blank URL are required. For example, installed code
        // 5 and stored code 6 with an empty URL still shows the up-to-date text.
        if(appUpdate != null && appUpdate.getVersionCode() > versionCode && StringUtils.isNotBlank(appUpdate.getUrl())){
            latestVersion.setText("最新版本: V"+appUpdate.getVersionName());
            versionPanel.setEnabled(true);
        }else {
            latestVersion.setText("已是最新版本");
            versionPanel.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        versionPanel.setOnClickListener(null);
        feedbackPanel.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.panel_version:
                // The record is read again at click time instead of being reused from bindViews.
                // The blank-URL check keeps Uri.parse and the ACTION_VIEW intent from running
                // without a target.
                AppUpdate appUpdate = AppPreferences.getInstance(appContext).getAppUpdate();
                if(appUpdate != null && StringUtils.isNotBlank(appUpdate.getUrl())){
                    Uri uri = Uri.parse(appUpdate.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
            case R.id.panel_feedback:
                ActivityUtils.redirectActivity(this, FeedbackActivity.class);
                break;
            default:
                break;
        }
    }
}
