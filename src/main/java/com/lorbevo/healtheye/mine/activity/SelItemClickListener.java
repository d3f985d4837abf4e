package com.lorbevo.healtheye.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorbevo.android.utils.ActivityUtils;
import com.lorbevo.healtheye.AppPreferences;
import com.lorbevo.healtheye.common.statistics.EventTracker;

import org.apache.commons.lang.StringUtils;

/**
 * 个人中心菜单行（tag为行号）：0 分享，1 眼蜜QQ群，2 眼蜜公众号，3 关于眼蜜
 */
class SelItemClickListener implements View.OnClickListener {
    private final MineMainActivity activity;

    SelItemClickListener(MineMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 0:
                AppPreferences.getInstance(activity).save("isShareShow_2_2", false);
                activity.listLayout.populateItems();
                EventTracker.share(activity, "眼蜜", "一键去蓝光，每日护眼配方，分析用眼习惯",
                        "http://app.example/static/html/share.html");
                break;
            case 1:
                String url = AppPreferences.getInstance(activity).getString(QqUrlListener.KEY, "");
                if (StringUtils.isBlank(url)) {
                    ActivityUtils.showToast(activity, "暂无QQ群");
                } else {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ActivityUtils.showToast(activity, "请安装QQ客户端");
                    }
                }
                break;
            case 2:
                activity.shareToWechat("公众号已复制，请在微信中粘贴搜索");
                break;
            case 3:
                ActivityUtils.redirectActivity(activity, AboutUsActivity.class);
                break;
        }
    }
}
