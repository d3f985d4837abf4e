/*
 * Lets the user pick an open time and a close time and flip an all-day switch, inside the
 * DisplayParentActivity frame. onCreate binds to BlueLightController, then bindViews fills the
 * switch from SystemConfig and both time labels from TimeInfo, both read from AppPreferences.
 * Tapping either time panel opens a TimeSelectDialog preset to the stored hour and minute. Its
 * confirm listener receives the builder, the TimeInfo and the preferences.
 */
package com.lorbevo.healtheye.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.common.activity.DisplayParentActivity;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.home.view.TimeSelectDialog;
import com.lorbevo.healtheye.service.BlueLightController;

public class SuspendTimeActivity extends DisplayParentActivity implements
		View.OnClickListener {

	private SlideSwitch slideSwitch;
	private View openTimePanel;
	private View closeTimePanel;
	View contentPanel;
	/**
	 * Token from bind in onCreate; onDestroy passes it to unbind.
	 */
	private BlueLightController.BlueLightConnection serviceToken;
	TextView openTimeText;
	TextView closeTimeText;
	/**
	 * Loaded once in bindViews and not reloaded later in this class.
	 */
	SystemConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentLayout(R.layout.home_activity_suspend_time);
		this.setTitleText("桌面小精灵");
		this.serviceToken = BlueLightController.bind(this);
		this.bindViews();
	}

	private void bindViews() {
		this.openTimePanel = (View) this.findViewById(R.id.panel_open_time);
		this.closeTimePanel = (View) this.findViewById(R.id.panel_close_time);
		this.contentPanel = (View) this.findViewById(R.id.panel_content);

		this.openTimeText = (TextView) findViewById(R.id.tv_open_time);
		this.closeTimeText = (TextView) findViewById(R.id.tv_close_time);

		// Routes clicks on both panels to this activity's onClick.
		ActivityUtils.setOnClickView(this, this.openTimePanel,
				this.closeTimePanel);

		this.slideSwitch = (SlideSwitch) this.findViewById(R.id.sw_open);
		this.slideSwitch.setSlideListener(new SlideSwitchListener(this));
		AppPreferences sesstion = AppPreferences.getInstance(this.appContext);
		this.config = sesstion.getSystemConfig();
		TimeInfo time = sesstion.getTimeInfo();
		// Switch starts in the stored all-day state.
		this.slideSwitch.setState(this.config.isAlldayopen());
		this.openTimeText.setText(time.getOpenTime());
		this.closeTimeText.setText(time.getCloseTime());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlueLightController.unbind(this.serviceToken);
		this.openTimePanel.setOnClickListener(null);
		this.closeTimePanel.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		// TimeInfo is read again on every click, so each dialog starts from the currently saved
		// times.
		AppPreferences session = AppPreferences.getInstance(this.appContext);
		TimeInfo time = session.getTimeInfo();
		switch (v.getId()) {

		case R.id.panel_open_time:
			TimeSelectDialog.TimeSelectBuilder b1 = new TimeSelectDialog.TimeSelectBuilder(
					this.context);
			// Cancel gets no listener and only closes the dialog.
			b1.setNegativeButton("取消", null)
					.setPositiveButton("确定", new OpenTimeSelectListener(this, b1, time, session))
					.setSelectedHour(time.getOpenHour()).setSelectedMinute(time.getOpenMinute()).show();
			break;
		case R.id.panel_close_time:
			TimeSelectDialog.TimeSelectBuilder b2 = new TimeSelectDialog.TimeSelectBuilder(
					this.context);
			b2.setNegativeButton("取消", null)
					.setPositiveButton("确定", new CloseTimeSelectListener(this, b2, time, session))
					.setSelectedHour(time.getCloseHour()).setSelectedMinute(time.getCloseMinute()).show();

			break;
		}
	}
}
