/*
 * Logs which pager tab the user lands on by sending a day or week navigation analytics event
 * through MobclickAgent, using the owning activity's context.
 */
package com.lorbevo.healtheye.form.activity;

import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

class EyeHealthPageChangeListener implements ViewPager.OnPageChangeListener {
    final EyeHealthManagerActicity activity;

    EyeHealthPageChangeListener(EyeHealthManagerActicity acticity) {
        activity = acticity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 are reported; any other position sends nothing, and both scroll
        // callbacks are left empty.
        if (position == 0) {
            MobclickAgent.onEvent(activity.mContext, "btn_day_nav");
        } else if (position == 1) {
            MobclickAgent.onEvent(activity.mContext, "btn_week_nav");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
