/*
 * Shows the installed version and the cached update's version, and shows the update button only
 * when the cached update has a higher version code and a URL. Clicking the button reads the cached
 * update again and opens its URL with ACTION_VIEW, leaving the download to whichever app handles
 * that URI.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.home.model.AppUpdate;

import org.apache.commons.lang.StringUtils;

public class VersionActivity extends CriBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("版本更新");
		addContentView(R.layout.activity_version);
		setupView();

	}

	private void setupView() {
		TextView tv_curver = (TextView) findViewById(R.id.tv_curversion);
		TextView tv_newver = (TextView) findViewById(R.id.tv_latest_version);
		View btn_update = findViewById(R.id.btn_update);
		AppPreferences settings = AppPreferences.getInstance(mContext);
		AppUpdate update = settings.getAppUpdate();
		int versionCode = ActivityUtils.getVersionCode(this);
		String versionName = ActivityUtils.getVersion(this);
		// This is the same test SystemSetupActivity uses for its version label. Cached code 13
		// against installed 12, with a URL, shows the cached name as latest. Otherwise both lines
		// show the installed name and the button is hidden.
		if (update != null && update.getVersionCode() > versionCode
				&& StringUtils.isNotBlank(update.getUrl())) {

			tv_curver.setText("当前版本：V" + versionName);
			tv_newver.setText("最新版本：V" + update.getVersionName());
			btn_update.setVisibility(View.VISIBLE);
		} else {
			tv_curver.setText("当前版本：V" + versionName);
			tv_newver.setText("最新版本：V" + versionName);
			btn_update.setVisibility(View.GONE);
		}

		ActivityUtils.setOnClickView(this, btn_update);
	}

	@Override
	public void onClick(View v) {
		AppPreferences settings = AppPreferences.getInstance(mContext);
		AppUpdate update = settings.getAppUpdate();
		// At click time only the presence of a URL is checked. The version comparison already
		// decided whether the button is visible.
		if (update != null && StringUtils.isNotBlank(update.getUrl())) {
			Uri uri = Uri.parse(update.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
