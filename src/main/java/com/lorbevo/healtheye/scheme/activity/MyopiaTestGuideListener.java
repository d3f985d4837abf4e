package com.lorbevo.healtheye.scheme.activity;

import android.view.View;

/**
 * Marks the myopia test guide as shown and posts message 2 to the activity handler.
 * 标记近视测试引导已显示，并向页面 handler 发送消息 2。
 */
class MyopiaTestGuideListener implements View.OnClickListener {

    final MyopiaTestActivity.GuidePageFragment holder;

    MyopiaTestGuideListener(MyopiaTestActivity.GuidePageFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Saved first, so the guide stays marked as shown even before message 2 is handled.
        holder.activity.preferences.save("is_test_guide", false);

        holder.activity.handler.sendMessage(holder.activity.handler.obtainMessage(2));

    }
}
