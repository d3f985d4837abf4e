/*
 * Share callback for the pixel game result page that shows a toast for every outcome. On success
 * it also logs an analytics event for the main share targets.
 */
package com.lorbevo.healtheye.scheme.activity;

import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Reports pixel-game share results.
 * 上报像素游戏分享结果。
 */
class PixelGameShareListener implements UMShareListener {

    final PixeisGameResultActivity activity;

    PixelGameShareListener(PixeisGameResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // A WeChat favorite gets only the collected toast and no event. QQ, WEIXIN and
        // WEIXIN_CIRCLE each log their own btn_test_color event. Any other platform gets only the
        // success toast.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            // The platform enum's string form is the prefix of every toast message.
            Toast.makeText(activity,platform + " 收藏成功啦",Toast.LENGTH_SHORT).show();
        } else {
            if ("QQ".equals(platform.name())) {
                MobclickAgent.onEvent(activity.mContext, "btn_test_color_qq");
            } else if ("WEIXIN".equals(platform.name())) {
                MobclickAgent.onEvent(activity.mContext, "btn_test_color_wechat");
            } else if ("WEIXIN_CIRCLE".equals(platform.name())) {
                MobclickAgent.onEvent(activity.mContext, "btn_test_color_moment");
            }
            Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Errors and cancels show a toast but log no analytics event; only the platform name
        // appears in the text.
        Toast.makeText(activity,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
    }
}
