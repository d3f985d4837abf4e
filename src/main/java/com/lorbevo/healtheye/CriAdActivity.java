/*
 * Shows a full-screen splash ad image read from the local file of the ad that AdManager returns,
 * then leaves for a web page or the main screen. loadAd fills the views in onCreate. Once the
 * window is attached, a MSG_SKIP message is posted to the handler for three seconds later. Tapping
 * the image cancels that message and opens CustomWebActivity, but only when the ad has a guiding
 * URL; tapping skip goes to MainActivity. onDestroy frees the bitmap, drops pending messages and
 * nulls the handler.
 */
package com.lorbevo.healtheye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.common.statistics.EventTracker;
import com.lorbevo.healtheye.home.activity.AdManager;
import com.lorbevo.healtheye.home.activity.CustomWebActivity;
import com.lorbevo.healtheye.home.activity.MainActivity;
import com.lorbevo.healtheye.home.model.AdInfo;

/**
 * 闪屏广告Activity
 */
public class CriAdActivity extends Activity implements View.OnClickListener {
	/**
	 * This is the message posted three seconds after the window is attached; it is removed again
	 * by an image tap or in onDestroy.
	 */
	private static final int MSG_SKIP = 1;


	private ImageView adImageView;
	private TextView skipButton;
	private AdInfo adInfo;
	private Bitmap adBitmap;
	/**
	 * Set to null in onDestroy, which is why onClick checks it before use.
	 */
	private Handler handler = new SkipHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The full-screen flags are set before super.onCreate and setContentView, so the ad layout
		// is laid out without the status bar.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_activity_ad);

		loadAd();
	}

	private void loadAd() {
		adImageView = (ImageView) findViewById(R.id.img_ad);
		skipButton = (TextView) findViewById(R.id.tv_ignore_ad);
		// Any failure from AdManager or from decoding is swallowed and leaves the image view
		// empty; decodeFile returns null for an unreadable file, so adBitmap may stay null, which
		// onDestroy guards against.
		try {
			adInfo = AdManager.getInstance(getApplicationContext()).getAdInfo();
			if (adInfo != null) {
				adBitmap = BitmapFactory.decodeFile(adInfo.getLocalImage());
				adImageView.setImageBitmap(adBitmap);
			}
		} catch (Exception e) {
		}
		ActivityUtils.setOnClickView(this,adImageView, skipButton);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		//3秒后按默认行为执行
		handler.sendEmptyMessageDelayed(MSG_SKIP, 3000L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adImageView.setOnClickListener(null);
		skipButton.setOnClickListener(null);

		if (adBitmap != null) {
			adBitmap.recycle();
			adBitmap = null;
		}

		handler.removeMessages(MSG_SKIP);
		handler = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// With no ad or a blank guiding URL the tap does nothing, and the three-second message
			// stays pending.
			case R.id.img_ad:
				//点击图片事件
				if (adInfo != null && org.apache.commons.lang.StringUtils.isNotBlank(adInfo.getGuidingUrl())) {
					if (handler != null) {
						handler.removeMessages(MSG_SKIP);

					}
					EventTracker.trackEvent((Context) this, "event_activity", "闪屏运营位", "点击");
					
					Intent intent = new Intent();
					intent.setClass(this, CustomWebActivity.class);
					
					intent.putExtra("title", adInfo.getTitle());
					intent.putExtra("shareTitle", adInfo.getTitle());
					intent.putExtra("netUrl", adInfo.getGuidingUrl());
					intent.putExtra("isDynamic", adInfo.isDynamic());
					
					startActivity(intent);
					finish();
				}
				

				break;
			case R.id.tv_ignore_ad:
				EventTracker.trackEvent((Context) this, "event_activity", "闪屏运营位", "跳过");
				setResult(RESULT_OK);
				ActivityUtils.redirectActivityAndFinish(this, MainActivity.class);
				overridePendingTransition(R.anim.fade_in_alpha, R.anim.fade_out_alpha);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the screen is left only by a tap, the skip button or whatever
			// the delayed message triggers.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
