/*
 * Lets the user choose the daily open and close times for a desktop overlay, or switch it to run
 * all day, then returns the choice to the calling screen. setupView loads the stored times and the
 * all-day flag from AppPreferences, seeds two TimePicker widgets, and copies each picker change
 * into the select* fields and their labels. The all-day switch writes SystemConfig at once, but
 * the times are saved only when ExitAndSave runs from the back action. The service binding taken
 * in setupView is released in onDestroy.
 */
package com.lorbevo.healtheye.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.view.SlideSwitch;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.model.SystemConfig;
import com.lorbevo.healtheye.base.service.EyeServiceManager;
import com.lorbevo.healtheye.base.view.TimePicker;
import com.lorbevo.healtheye.home.model.TimeInfo;
import com.umeng.analytics.MobclickAgent;

public class SettimeAcitvity extends CriBaseActivity implements View.OnClickListener {
	/**
	 * Result code passed to setResult in ExitAndSave, so the caller can recognize a returned time
	 * choice.
	 */
	public static final int SETTIME_OK = 3;
	
	View ll_open;
	View ll_close;
	AppPreferences settings;
	SystemConfig systemConfig;
	private TimeInfo timeInfo;
	/**
	 * The select* fields hold the times that will be saved; they are seeded from current* at the
	 * end of setupView and then updated by the picker listeners.
	 */
	int selectOpenHour;
	int selectOpenMinute;
	int selectCloseHour;
	int selectCloseMinute;
	String selectOpenTime;
	String selectCloseTime;
	TextView tv_open;
	TextView tv_close;
	private SlideSwitch ss_alldayopen;
	private TimePicker tp_open;
	private TimePicker tp_close;
	/**
	 * The current* fields are the stored times read at startup, used only to seed the pickers and
	 * the select* fields.
	 */
	private int currentOpenHour;
	private int currentOpenMinute;
	private int currentCloseHour;
	private int currentCloseMinute;
	/**
	 * Token from bindActivity, kept so onDestroy can unbind the same binding.
	 */
	private EyeServiceManager.BindingToken sysService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("桌面小精灵");
		addContentView(R.layout.activity_setuptime);
		setupView();
	}
	
	

	private void setupView() {
		sysService = EyeServiceManager.bindActivity(this);
		settings = AppPreferences.getInstance(mContext);
		timeInfo = settings.getTimeInfo();
		systemConfig = settings.getSystemConfig();
		currentOpenHour  = timeInfo.getOpenHour();
		currentCloseHour = timeInfo.getCloseHour();
		currentOpenMinute = timeInfo.getOpenMinute();
		currentCloseMinute = timeInfo.getCloseMinute();
		 selectOpenTime = timeInfo.getOpenTime();
		 selectCloseTime = timeInfo.getCloseTime();
		final View rlOpen = findViewById(R.id.rl_open);
		final View rlClose = findViewById(R.id.rl_close);
	    ll_open = findViewById(R.id.ll_open);
		ll_close = findViewById(R.id.ll_close);
		tv_open = (TextView)findViewById(R.id.tv_open);
		tv_close = (TextView)findViewById(R.id.tv_close);
		tv_open.setText(selectOpenTime);
		tv_close.setText(selectCloseTime);
		Log.i("strtime", tv_close.getText().toString());
		tp_open=(TimePicker)findViewById(R.id.tp_open);
		tp_open.setTime(currentOpenHour, currentOpenMinute);
		tp_open.buildPickers(mContext);
		tp_open.setOnChangeListener(new TimePicker.OnChangeListener() {
			@Override
			public void onChange(int hour, int minute) {
				// Pads each part to two digits, e.g. hour 7 and minute 5 become "07:05".
				String mHour = hour<10? "0"+hour:hour+"";
				String mMinute =minute<10? "0"+minute:minute+"";				
				selectOpenTime=mHour+":"+mMinute;
				selectOpenHour=hour;
				selectOpenMinute=minute;
				tv_open.setText(selectOpenTime);
			}
		});
		tp_close=(TimePicker)findViewById(R.id.tp_close);
		tp_close.setTime(currentCloseHour, currentCloseMinute);
		tp_close.buildPickers(mContext);
		tp_close.setOnChangeListener(new TimePicker.OnChangeListener() {
			@Override
			public void onChange(int hour, int minute) {
				String mHour = hour<10? "0"+hour:hour+"";
				String mMinute =minute<10? "0"+minute:minute+"";				
				selectCloseTime=mHour+":"+mMinute;
				selectCloseHour=hour;
				selectCloseMinute=minute;
				tv_close.setText(selectCloseTime);
			}
		});
		// In all-day mode both rows and both picker panels are hidden; otherwise only the rows are
		// shown, and a panel appears when its row is tapped.
		if (systemConfig.isAlldayopen()) {
			rlClose.setVisibility(View.GONE);
			rlOpen.setVisibility(View.GONE);
			ll_close.setVisibility(View.GONE);
			ll_open.setVisibility(View.GONE);
		} else {
			rlClose.setVisibility(View.VISIBLE);
			rlOpen.setVisibility(View.VISIBLE);
		}
		ss_alldayopen = (SlideSwitch) findViewById(R.id.ss_alldayopen);
		ss_alldayopen.setState(systemConfig.isAlldayopen());
		ss_alldayopen.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void open() {
				// The flag is saved immediately, whether or not ExitAndSave later runs.
				systemConfig.setAlldayopen(true);
				settings.setSystemConfig(systemConfig);
				rlClose.setVisibility(View.GONE);
				rlOpen.setVisibility(View.GONE);
				ll_close.setVisibility(View.GONE);
				ll_open.setVisibility(View.GONE);
			}

			@Override
			public void close() {
				systemConfig.setAlldayopen(false);
				settings.setSystemConfig(systemConfig);
				rlClose.setVisibility(View.VISIBLE);
				rlOpen.setVisibility(View.VISIBLE);
			}
		});
		// 获取当前的时间
		selectOpenHour = currentOpenHour;
		selectOpenMinute = currentOpenMinute;
		selectCloseHour = currentCloseHour;
		selectCloseMinute = currentCloseMinute;
		ActivityUtils.setOnClickView(this, rlOpen,rlClose);
	}
	
	@Override
	public void onClick(View v) {
		// Tapping a row shows its picker panel and hides the other, so at most one picker is open
		// at a time.
		switch (v.getId()) {
		case R.id.rl_open:
			ll_open.setVisibility(View.VISIBLE);
			ll_close.setVisibility(View.GONE);
			break;
		case R.id.rl_close:
			ll_close.setVisibility(View.VISIBLE);
			ll_open.setVisibility(View.GONE);
			break;
  
		default:
			break;
		}
	}
	
	
	/**
	 * Saves the selected times to TimeInfo even in all-day mode; only the result intent differs
	 * between the two modes.
	 */
	public void ExitAndSave() {
	
		timeInfo.setOpenHour(selectOpenHour);
		timeInfo.setOpenMinute(selectOpenMinute);
		timeInfo.setCloseHour(selectCloseHour);
		timeInfo.setCloseMinute(selectCloseMinute);
        settings.setTimeInfo(timeInfo);
	
		EyeServiceManager.hideOverlay();
		Intent intent = new Intent();
		// All-day mode reports the fixed span 00:00 to 23:59 instead of the picked times, while
		// the stored TimeInfo keeps the picked times.
		if (systemConfig.isAlldayopen()) {
			MobclickAgent.onEvent(mContext,"btn_user_setting_destop_allday_on");
			// 00 is the int literal zero, so this extra is an int like the others.
			intent.putExtra("OpenHour", 00);
			intent.putExtra("OpenMinute", 00);
			intent.putExtra("CloseHour", 23);
			intent.putExtra("CloseMinute", 59);
			intent.putExtra("OpenTime","00:00");
			intent.putExtra("CloseTime", "23:59");
         } else {
			MobclickAgent.onEvent(mContext,"btn_user_setting_destop_allday_off");
			intent.putExtra("OpenHour", selectOpenHour);
			intent.putExtra("OpenMinute", selectOpenMinute);
			intent.putExtra("CloseHour", selectCloseHour);
			intent.putExtra("CloseMinute", selectCloseMinute);
			intent.putExtra("OpenTime", selectOpenTime);
			intent.putExtra("CloseTime", selectCloseTime);
		} 
		setResult(SETTIME_OK, intent);
		finish();
	}
	@Override
	public void onBackClick(View v) {
	   // Saves and calls finish before the base class handles the back click.
	   ExitAndSave();
		super.onBackClick(v);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in setupView.
		EyeServiceManager.unbind(sysService);
	}
}
