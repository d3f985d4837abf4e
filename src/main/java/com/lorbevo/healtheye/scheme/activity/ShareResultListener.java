/*
 * Turns share outcomes into toasts. Successful QQ, WeChat and Moments shares also log an analytics
 * event chosen by which exercise the share text names.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
	final ShareActivity activity;

	ShareResultListener(ShareActivity activity) {
		this.activity = activity;
	}

	public void onResult(SHARE_MEDIA platform) {
		// A save to WeChat favorites gets its own toast and logs no event.
		if (platform.name().equals("WEIXIN_FAVORITE")) {
			Toast.makeText(this.activity, platform + " 收藏成功啦", 0).show();
		}
		else {
			// Platforms are compared by enum name, so only these three produce events; any other
			// success just gets the toast.
			if ("QQ".equals(platform.name())) {
				// shareContent starts with the exercise's name. Any other content logs nothing.
				if (this.activity.shareContent.startsWith("眼保健操"))
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_eyeexercise_qq");
				else if (this.activity.shareContent.startsWith("眨眼")) {
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_blinkexercise_qq");
				}
			}
			else if ("WEIXIN".equals(platform.name())) {
				if (this.activity.shareContent.startsWith("眼保健操"))
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_eyeexercise_wechat");
				else if (this.activity.shareContent.startsWith("眨眼")) {
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_blinkexercise_wechat");
				}
			}
			else if ("WEIXIN_CIRCLE".equals(platform.name())) {
				if (this.activity.shareContent.startsWith("眼保健操"))
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_eyeexercise_moment");
				else if (this.activity.shareContent.startsWith("眨眼")) {
					MobclickAgent.onEvent(this.activity.mContext, "btn_test_blinkexercise_moment");
				}
			}
			// The platform enum prints as its name, e.g. "QQ 分享成功啦" (shared successfully).
			Toast.makeText(this.activity, platform + " 分享成功啦", 0).show();
		}
	}

	/**
	 * Errors and cancellations only show a toast; the throwable is not inspected.
	 */
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(this.activity, platform + " 分享失败啦", 0).show();
	}

	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(this.activity, platform + " 分享取消了", 0).show();
	}
}
