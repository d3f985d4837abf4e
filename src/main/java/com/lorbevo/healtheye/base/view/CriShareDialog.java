/*
 * Builds a share dialog showing an owl animation in a GIF view. Only when setScreenMetrics was
 * called first does create wire the three share targets and the hide-on-tap handler, and size the
 * capture area (rootView) and the GIF to the screen. Each share target's listener gets the
 * builder, and shareTo then renders rootView into a bitmap, compresses it, caches it and sends it
 * through the social ShareAction with the chosen platform. create must run before shareTo, because
 * rootView is only set inside create.
 */
package com.lorbevo.healtheye.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.android.utils.DimenUtils;
import com.lorbevo.healtheye.R;
import com.lorbevo.healtheye.base.utils.ImageUtils;
import com.lorbevo.healtheye.base.utils.OwlUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import pl.droidsonroids.gif.GifImageView;

public class CriShareDialog extends Dialog {

	public CriShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public CriShareDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private int iconResId;
		private CharSequence positiveText;
		private CharSequence message;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private boolean cancelable = false;
		private int gravity = Gravity.CENTER;
		private DisplayMetrics screenMetrics;
		/**
		 * Package-private, so same-package code holding the builder, such as the listener classes,
		 * can reach it.
		 */
		View shareLayout;
		private View circleLayout;
		private View wxLayout;
		private View qqLayout;
		/**
		 * Cached after the first successful render, so later shares reuse the same image even if
		 * rootView has changed since.
		 */
		private Bitmap shareBitmap;
		private View rootView;
		private GifImageView gifView;

		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Must be called before create. Without it, create skips the share wiring and the sizing,
		 * and rootView stays null.
		 */
		public Builder setScreenMetrics(DisplayMetrics metrics){
			this.screenMetrics = metrics;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		public Builder setGravity3(int gravity){
			this.gravity = gravity;
			return this;
		}
		
		public Builder setIcon(int iconResId) {
			this.iconResId = iconResId;
			return this;
		}
		
		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CriShareDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CriShareDialog dialog = new CriShareDialog(context, R.style.dialog2);
			View layout = inflater.inflate(R.layout.layout_share_dialog, null);
			gifView = ((GifImageView)layout.findViewById(R.id.gif));
			OwlUtils.setShareGif(context, gifView);
			if(screenMetrics != null){
				shareLayout = layout.findViewById(R.id.ll_share);
				// A tap anywhere on the dialog's root layout goes to CriShareHideListener with
				// this builder.
				layout.setOnClickListener(new CriShareHideListener(this));
				circleLayout = layout.findViewById(R.id.ll_circle);
				qqLayout = layout.findViewById(R.id.ll_qq);
				wxLayout = layout.findViewById(R.id.ll_wx);
				circleLayout.setOnClickListener(new CriShareWeixinCircleListener(this));
				wxLayout.setOnClickListener(new CriShareWeixinListener(this));
				qqLayout.setOnClickListener(new CriShareQqListener(this));
				rootView = layout.findViewById(R.id.rl1);
				// The capture area takes half the screen height, centred: on a 1920px-tall screen
				// it is 960px.
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenMetrics.heightPixels/2);
				lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
				rootView.setLayoutParams(lp2);
				
				// The GIF gets that half height minus 100dp for the rows around it: at density 3,
				// 960 - 300 = 660px.
				RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenMetrics.heightPixels/2 - (int)DimenUtils.dip2px(context, 100));
				layout.findViewById(R.id.gif).setLayoutParams(lp3);
			}
			
			if(iconResId != 0){
				((ImageView)layout.findViewById(R.id.img_owl)).setImageResource(iconResId);
			}
			
			if (positiveText != null) {
				((TextView)layout.findViewById(R.id.tv_positive)).setText(positiveText);
				((TextView)layout.findViewById(R.id.tv_positive)).setOnClickListener(new CriShareShowListener(this));
			} else {
				((TextView)layout.findViewById(R.id.tv_positive)).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((TextView)layout.findViewById(R.id.tv_cancel)).setText(negativeText);
				((TextView)layout.findViewById(R.id.tv_cancel)).setOnClickListener(new CriShareDismissListener(this, dialog));
			} else {
				((TextView)layout.findViewById(R.id.tv_cancel)).setVisibility(View.GONE);
			}
			
			if(message != null){
				((TextView)layout.findViewById(R.id.tv_message)).setText(message);
				((TextView)layout.findViewById(R.id.tv_message)).setGravity(gravity);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public CriShareDialog show() {
			CriShareDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public void setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
		}

		/**
		 * Renders and compresses rootView only on the first call and reuses the result afterwards.
		 * If there is still no bitmap, a "分享失败" toast is shown.
		 */
		public void shareTo(SHARE_MEDIA media) {
			if(shareBitmap == null){
				shareBitmap = ImageUtils.createViewBitmap(rootView);
				shareBitmap = ImageUtils.compressBitmapForUpload(shareBitmap);
			}
			if(shareBitmap != null){
				UMImage image = new UMImage(context, shareBitmap);
				ShareContent content = new ShareContent();
				content.mMedia = image;
				
				// The cast requires the builder's context to be an Activity; any other Context
				// throws ClassCastException here.
				new ShareAction((Activity) context).setPlatform(media).setShareContent(content).share();
				if(SHARE_MEDIA.WEIXIN.equals(media)){
				}else if(SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)){
				}else if(SHARE_MEDIA.QQ.equals(media)){
				}
			}else{
				ActivityUtils.showToast(context, "分享失败");
			}
		}
	}
	
}
