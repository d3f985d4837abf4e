package com.lorbevo.healtheye.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 统计事件与分享
 */
public class EventTracker {

    /**
     * 发送带一个属性的自定义事件，如 ("event_activity", "闪屏运营位", "跳过")
     */
    public static void trackEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 用系统分享面板分享标题、内容和链接
     */
    public static void share(Activity activity, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
