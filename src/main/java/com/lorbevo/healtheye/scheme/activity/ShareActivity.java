/*
 * Shows a share card with the exercise name and count passed in the intent, and keeps the screen
 * bright while the activity is in front. The wake lock is created in initViews, acquired in
 * onResume and released in onPause. The share button appears after the GIF completes a loop.
 * Tapping it renders the screenshot area into a cached bitmap and opens a WeChat, Moments and QQ
 * share panel, whose results go to ShareResultListener.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.activity.CriBaseActivity;
import com.lorbevo.healtheye.base.utils.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShareActivity extends CriBaseActivity implements View.OnClickListener {
	Button shareButton;
	private View screenshotLayout;
	private TextView shareText;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Starts empty so that, without extras, the text begins directly with the count phrase.
	 */
	public String shareContent = "";
	private Bitmap screenshot;
	/**
	 * Extra keys the caller must use; initViews reads the same strings as literals.
	 */
	public static final String SHARE_NAME_KEY = "share_name";
	public int shareCount = 0;
	public static final String SHARE_COUNT_KEY = "share_count";
	private UMShareListener shareListener = new ShareResultListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_share);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.wakeLock = null;
		this.powerManager = null;
		// The bitmap exists only if sharing was attempted; recycling frees its pixel memory when
		// the screen goes away.
		if (this.screenshot != null) {
			this.screenshot.recycle();
		}
		this.screenshot = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The isHeld check avoids releasing a lock that is not held, which the platform rejects
		// with an exception.
		if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
			this.wakeLock.release();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		GifImageView gifImage = null;
		if (this.powerManager == null) {
			this.powerManager = ((PowerManager) getSystemService("power"));
		}
		if (this.wakeLock == null) {
			// 26 = SCREEN_BRIGHT_WAKE_LOCK | ON_AFTER_RELEASE
			this.wakeLock = this.powerManager.newWakeLock(26, "EyeExerciseLock");
		}
		if (getIntent().getExtras() != null) {
			this.shareContent = getIntent().getExtras().getString("share_name", "");
			// Missing keys leave the name empty and the count at 0.
			this.shareCount = getIntent().getExtras().getInt("share_count");
		}

		// With name "眨眼" and count 3, the text reads "眨眼训练已坚持3次" followed by a line asking to like
		// the effort.
		this.shareContent = (this.shareContent + "训练已坚持" + this.shareCount + "次" + "\n" + "为我的努力点赞");

		this.shareButton = ((Button) findViewById(R.id.btn_share));
		this.screenshotLayout = findViewById(R.id.ll_screenshot);
		this.shareText = ((TextView) findViewById(R.id.tv_share));

		gifImage = (GifImageView) findViewById(R.id.gif1);
		// The cast requires the gif1 view to hold a GIF drawable.
		GifDrawable gifDrawable = (GifDrawable) gifImage.getDrawable();
		gifDrawable.addAnimationListener(new GifAnimationListener(this));
		this.shareText.setText(this.shareContent);
		ActivityUtils.setOnClickView(this, new Button[] { this.shareButton });
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.wakeLock != null)
			this.wakeLock.acquire();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share:
				SHARE_MEDIA[] list = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };
				// The screenshot is made once and reused. A null result from rendering or
				// compressing leads to the failure toast, and the next tap tries again.
				if (this.screenshot == null) {
					this.screenshot = ImageUtils.createViewBitmap(this.screenshotLayout);
					this.screenshot = ImageUtils.compressBitmapForUpload(this.screenshot);
				}
				if (this.screenshot != null) {
					UMImage image = new UMImage(this.mContext, this.screenshot);
					ShareContent content = new ShareContent();
					content.mMedia = image;
					new ShareAction(this).setDisplayList(list).setShareContent(content).setCallback(this.shareListener).open();
				} else {
					ActivityUtils.showToast(this.mContext, "分享失败");
				}
				break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share SDK finish platform logins and shares that return
		// through an activity result.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
